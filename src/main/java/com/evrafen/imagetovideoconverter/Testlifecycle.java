/*
 * Shows the change_password layout and records in lastEvent the name of the latest lifecycle
 * callback among start, restart, resume, pause and destroy; each override calls its super method
 * first, as the framework requires.
 */
package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.os.Bundle;

public class Testlifecycle extends Activity {
 
    String lastEvent;
 
    /**
     * Public no-argument constructor, which the framework uses to instantiate activities.
     */
    public Testlifecycle() {
    }
    
    
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
    }
 
 
 
    @Override
    protected void onStart() {
 
        super.onStart();
        lastEvent = "onStart";
    }
 
    @Override
    protected void onRestart() {
 
        super.onRestart();
        lastEvent = "onRestart";
    }
 
    @Override
    protected void onResume() {
        super.onResume();
        lastEvent = "onResume";
    }
 
    @Override
    protected void onPause() {
 
        super.onPause();
        
        lastEvent = "onPause";
       }
    
 
   @Override
    protected void onDestroy() {
 
        super.onDestroy();
        lastEvent = "onDestroy";
    }
 
}
