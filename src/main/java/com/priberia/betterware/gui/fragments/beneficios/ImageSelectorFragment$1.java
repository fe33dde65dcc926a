package com.priberia.betterware.gui.fragments.beneficios;

import android.content.DialogInterface;

/**
 * Dialog listener that starts the fragment's camera flow when its button is pressed.
 */
class ImageSelectorFragment$1 implements DialogInterface.OnClickListener { 
 final ImageSelectorFragment  fragment ;
 final  int requestCode ;
 ImageSelectorFragment$1 (ImageSelectorFragment fragment , int requestCode ){
     this.fragment=fragment;
     this.requestCode=requestCode;
   
}
@Override public void onClick(DialogInterface dialog, int which) {fragment.takePhoto ();} 
 }
