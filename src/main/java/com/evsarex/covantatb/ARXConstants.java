/*
 * Holds the strings the screens share: an app type, the web service address, and the form of it
 * used as a request namespace. It also names the preference file and the keys for login state and
 * intent extras. Each string sits in a StringConstant enum constant and is read through value().
 */
package com.evsarex.covantatb;

public class ARXConstants {

    /**
     * Don't let anyone instantiate this class.
     */
    public ARXConstants() {
        // The constructor always throws, so no instance of the holder can be created even though
        // it is public.
        throw new AssertionError();
    }

    /**
     * All constant value types implement this
     */
    public interface ConstantType {
    }

    public enum StringConstant implements ConstantType {
        iAppType("2"),
        WS_URL3("https://portal.service.example/arxgapia/ARXGAPIA.ASMX"),
        /**
         * Same address as WS_URL3 plus a trailing slash; it becomes the xmlns of the GetLInfo
         * element in the lookup request.
         */
        WS_URL_INXML3("https://portal.service.example/arxgapia/ARXGAPIA.ASMX/"),
        MYINFO("ARXMYINFO"),
        MYINFO_LOCAPPMIX ("MYINFO_LOCAPPMIX"),
        MYINFO_LOCWEBMIX ("MYINFO_LOCWEBMIX"),
        
        MYINFO_LOCLOGGEDIN ("MYINFO_LOCLOGGEDIN"),
        MYINFO_INTENTDTL2Key ("MYINFO_INTENTDTL2Key"),
        MYINFO_INTENTDTL2SN ("MYINFO_INTENTDTL2SN"),
        MYINFO_INTENTDTL2UPSCODE ("MYINFO_INTENTDTL2UPSCODE"),
        MYINFO_INTENTSOURCECLASS ("MYINFO_INTENTSOURCECLASS"),
        MYINFO_INTENTDTL2LBS ("MYINFO_INTENTDTL2LBS"),
        //Install
        MYINFO_INTENTSTATUSK ("MYINFO_INTENTSTATUSK"),
        MYINFO_INTENTSTATUS3SERIALNUMBER ("MYINFO_INTENTSTATUS3SERIALNUMBER"),
        MYINFO_INTENTSTATUS3TRAKCINGCODE ("MYINFO_INTENTSTATUS3TRAKCINGCODE"),
        MYINFO_INTENTSTATUS3KITINSTALLDATE ("MYINFO_INTENTSTATUS3KITINSTALLDATE"),
        MYINFO_INTENTSTATUS3KITINSTALLWITNESS1 ("MYINFO_INTENTSTATUS3KITINSTALLWITNESS1"),
        MYINFO_INTENTSTATUS3KITINSTALLWITNESS2 ("MYINFO_INTENTSTATUS3KITINSTALLWITNESS2"),
        //TakeBack
        MYINFO_INTENTSTATUS3TBDATE ("MYINFO_INTENTSTATUS3TBDATE"),
        MYINFO_INTENTSTATUS3TBWITNESS1 ("MYINFO_INTENTSTATUS3TBWITNESS1"),
        MYINFO_INTENTSTATUS3TBWITNESS2 ("MYINFO_INTENTSTATUS3TBWITNESS2"),
        //Return UPS
        MYINFO_INTENTSTATUS3RECEIEVEDDATE ("MYINFO_INTENTSTATUS3RECEIEVEDDATE"),
        //Destroy
        MYINFO_INTENTSTATUS3DESTROYEDDATE ("MYINFO_INTENTSTATUS3DESTROYEDDATE");
        /**
         * Public and mutable, and enum constants exist once per process, so any change here is
         * seen by every reader.
         */
        public String value;

        public String value() {
            return this.value;
        }
        public void setMerchantId(String value) {
        }
        StringConstant(String value) {
            this.value = value;
        }
        /**
         * Replaces the constant's text for the rest of the process; the next value() call anywhere
         * returns the new string.
         */
        public void setValue(String value){
            this.value = value;
        }
    }
}
