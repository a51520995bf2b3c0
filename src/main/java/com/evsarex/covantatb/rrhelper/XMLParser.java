package com.evsarex.covantatb.rrhelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Reads the web service's replies.
 */
public class XMLParser {

    /**
     * Parses a reply into a Document; text that is not XML gives null.
     */
    public Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of the first element named str below item, "" when it is empty.
     */
    public String getValue(Element item, String str) {
        return item.getElementsByTagName(str).item(0).getTextContent();
    }
}
