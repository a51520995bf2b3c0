/*
 * Shows a live preview from the back camera in a full-screen SurfaceView and returns the first
 * barcode the Google Mobile Vision detector reports to the activity that started this screen.
 * onCreate connects the parts: detector frames go to this activity as their processor, and the
 * CameraSource drives the detector. The surface callback starts the camera once the surface exists
 * and stops it when the surface goes away. receiveDetections sets the result and closes the
 * screen, and onDestroy releases the camera.
 */
package com.evsarex.covantatb.barcodehelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

/**
 * Shows the back camera's preview and reads barcodes from it. The first one found goes back to the
 * caller as the "Barcode" extra with CommonStatusCodes.SUCCESS; Back leaves without data.
 */
public class BarcodeCaptureActivity extends AppCompatActivity implements Detector.Processor<Barcode> {
    /**
     * Created in onCreate and used afterwards by the surface callbacks and by onDestroy, so it is
     * set for the whole life of the screen.
     */
    private CameraSource mCameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);

        BarcodeDetector detector = new BarcodeDetector.Builder(this).build();
        // Registering this activity as the processor sends each frame's results to
        // receiveDetections.
        detector.setProcessor(this);
        // The caller's AutoFocus extra chooses the focus mode. Without the extra it is false.
        mCameraSource = new CameraSource.Builder(this, detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(getIntent().getBooleanExtra("AutoFocus", false))
                .build();

        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Starting needs a surface to draw on, which is why it waits for this callback
                    // instead of running in onCreate. On IOException the screen finishes without
                    // setting a result or data.
                    mCameraSource.start(holder);
                } catch (IOException e) {
                    finish();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only stops the camera. The source is kept, so surfaceCreated can start it again
                // if the surface comes back.
                mCameraSource.stop();
            }
        });
    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        SparseArray<Barcode> barcodes = detections.getDetectedItems();
        // Frames with no barcode are ignored and scanning continues.
        if (barcodes.size() > 0) {
            Intent data = new Intent();
            // valueAt(0) is the entry with the lowest key, so when a frame holds several barcodes
            // all but that one are dropped. Barcode is Parcelable and travels as the extra.
            data.putExtra("Barcode", barcodes.valueAt(0));
            setResult(CommonStatusCodes.SUCCESS, data);
            finish();
        }
    }

    /**
     * There is nothing for the processor to free here. The camera is freed in onDestroy.
     */
    @Override
    public void release() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the camera and its detector. Unlike stop, the source cannot be started again after
        // this.
        mCameraSource.release();
    }
}
