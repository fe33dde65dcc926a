package com.priberia.betterware.gui.fragments.beneficios;

import android.content.DialogInterface;

/**
 * Dialog listener that opens the fragment's gallery picker when its button is pressed.
 */
class ImageSelectorFragment$2 implements DialogInterface.OnClickListener { 
 final ImageSelectorFragment  fragment ;
 final  int requestCode ;
 ImageSelectorFragment$2 (ImageSelectorFragment fragment , int requestCode ){
     this.fragment=fragment;
     this.requestCode=requestCode;
   
}
@Override public void onClick(DialogInterface dialog, int which) {fragment.loadImagefromGallery ();} 
 }
