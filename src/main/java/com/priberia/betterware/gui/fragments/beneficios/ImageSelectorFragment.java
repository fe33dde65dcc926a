/*
 * Lets the user supply a front image and a back image, each taken with the camera or picked from
 * the gallery, and shows a signature image that arrives as an EventBus event. Tapping a front or
 * back container calls openImageIntent, which records the tapped id in selectedChoise and offers
 * camera or gallery. takePhoto or loadImagefromGallery checks permissions and launches the
 * activity. onActivityResult then gets a file path, savePhoto shrinks that image into a cache
 * JPEG, and setBtnImage stores the file and its Base64 form in the slot for selectedChoise.
 * Continue passes all six values to the ImagesPrepared callback. onSaveInstanceState and
 * FillVariableFragment save and restore them, rebuilding files from the Base64 strings.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.activities.beneficios.DrawerFragment;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.utilities.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageSelectorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used as the Context for permission checks, the content resolver, Glide
     * and dialogs.
     */
    private FragmentActivity myContext;
    private ImageView imgFront, imgBack, imgSing;
    /**
     * Despite the names, path1, path2 and path3 hold the Base64 text of the front, back and
     * signature images; file1 to file3 are the matching files.
     */
    private String path1, path2, path3;
    private File file1, file2, file3;
    /**
     * View id of the tapped container, either front_container or back_container; it decides which
     * slot a returning image fills and also becomes part of the cache file name.
     */
    private int selectedChoise;
    private ImagesPrepared callback;
    private final int TAKE_PHOTO = 200;
    /**
     * Longest side in pixels that scaleDown allows.
     */
    private final int MAX_SIZE = 600;
    /**
     * Filesystem path of the latest image; callCameraApp sets it before launching the camera, and
     * the gallery branch of onActivityResult sets it from the picked row.
     */
    private String absolutePath;
    private Uri outputCameraUri;
    private FrameLayout view;

    /**
     * Used both as the camera activity request code and as the request code for the permission
     * prompts in takePhoto and loadImagefromGallery.
     */
    protected static final int START_CAMERA = 0;
    protected static int RESULT_LOAD_IMG = 1;

    public ImageSelectorFragment() {
        absolutePath = "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                FillVariableFragment(savedInstanceState);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            try {
                FillVariableFragment(savedInstanceState);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (savedInstanceState != null) {
            try {
                FillVariableFragment(savedInstanceState);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException unless the host activity is a FragmentActivity.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images_selector, container, false);
        // initViews must run before FillVariableFragment, because FillVariableFragment only sets
        // saved images on the views when imgFront is non-null.
        initViews(view);
        if (savedInstanceState != null) {
            try {
                FillVariableFragment(savedInstanceState);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //Si no tiene los permisos, se piden al usuario.
        String[] permisos = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // The request goes through the activity with code 1, so its result reaches the activity's
        // permission callback.
        if (!hasPermissions(myContext, permisos)) {
            ActivityCompat.requestPermissions(getActivity(), permisos, 1);
        }
        return view;
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or permissions is null; otherwise it returns false at the first permission that is not
     * granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Holds a single listener; a later call replaces it, and with null the continue button only
     * pops the back stack.
     */
    public void setCallback(ImagesPrepared callback) {
        this.callback = callback;
    }

    private void initViews(View view) {
        view.findViewById(R.id.front_container).setOnClickListener(this);
        view.findViewById(R.id.back_container).setOnClickListener(this);
        view.findViewById(R.id.sign_container).setOnClickListener(this);
        view.findViewById(R.id.btn_continue).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        imgFront = (ImageView) view.findViewById(R.id.img_front);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        imgSing = (ImageView) view.findViewById(R.id.img_signature);
        this.view = (FrameLayout) view.findViewById(R.id.fragment_container);
    }

    /**
     * createTempFile puts a generated string between the prefix and the suffix, so two calls
     * within the same second still get distinct files in the public Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "image_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    // Se llama a la app de la camara para tomar una foto.
    private void callCameraApp() {

        // From API 24 the camera gets a content Uri for a new, empty MediaStore row, with read and
        // write grants, and Utils.getImageRealPath maps that Uri to a path. Older versions pass a
        // file Uri in the external storage root. Either way absolutePath is set before launch,
        // because the camera branch of onActivityResult reads only absolutePath and not the
        // returned intent.
        Intent intent = null;
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            outputCameraUri = myContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            absolutePath = Utils.getImageRealPath(myContext.getContentResolver(), outputCameraUri, null);
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "image_" + timeStamp + ".jpeg";
            outputCameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageFileName));
            absolutePath = outputCameraUri.getPath();
        }
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputCameraUri);
        startActivityForResult(intent, START_CAMERA);
    }

    /**
     * The output name comes from name, which callers set to selectedChoise, so each slot reuses
     * one cache file; FileOutputStream truncates it when it already exists. Returns null if an
     * IOException occurs; a null bitmap from decodeFile instead fails inside scaleDown.
     */
    public File savePhoto(String path, String name) {
        File newFile1 = new File(myContext.getCacheDir(), "image" + name + ".jpg");
        try {
            newFile1.createNewFile();
            //Convert bitmap to byte array
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            bitmap = BitmapFactory.decodeFile(path, options);
            bitmap = scaleDown(bitmap, MAX_SIZE);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Quality 30 keeps the file and its Base64 string small after the image has been
            // shrunk.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
            byte[] bitmapdata = bos.toByteArray();
            //write the bytes in file
            FileOutputStream fos = new FileOutputStream(newFile1);
            try {
                fos.write(bitmapdata);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when write or flush throws.
                fos.close();
            }
            return newFile1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Glide shows the full image at absolutePath rather than the compressed file. Only the front
     * and back ids fill a slot; any other value of selectedChoise stores nothing.
     */
    private void setBtnImage(File file) {

        switch (selectedChoise) {
            case R.id.front_container:
                this.file1 = file;
                this.path1 = Utils.getBase64File(file);
                Glide.with(myContext).load(absolutePath).into(imgFront);
                break;
            case R.id.back_container:
                this.file2 = file;
                this.path2 = Utils.getBase64File(file);
                Glide.with(myContext).load(absolutePath).into(imgBack);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // -1 means no image choice; any clicked id not handled below, which covers the front and
        // back containers, opens the camera-or-gallery dialog for that slot.
        int opc = -1;
        switch (view.getId()) {
            case R.id.btn_continue:
                if (callback != null) {
                    callback.onImagesSaved(path1, path2, path3, file1, file2, file3);
                }
                // The callback runs before the pop; InstructionsFragment reacts to it by building
                // its request at once.
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_cancel:
                getFragmentManager().popBackStack();
                break;
            case R.id.sign_container:
                // The signature screen returns its result as a SignatureDraw event handled by
                // onEvent, not through onActivityResult.
                Intent intent = new Intent(getActivity(), DrawerFragment.class);
                startActivity(intent);
                break;
            default:
                opc = view.getId();
        }
        if (opc != -1)
            openImageIntent(opc);
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked; when it is missing, both storage permissions are
     * requested and the gallery is not opened during this call.
     */
    public void loadImagefromGallery() {
        // Check Permission
        if (ContextCompat.checkSelfPermission(myContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
        } else {
            // Permission non accordée
            if (this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(myContext, getString(R.string.txt_request_permissions), Toast.LENGTH_SHORT).show();
            }
            this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, START_CAMERA);
        }
    }

    void takePhoto() {
        // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted, but the rationale toast depends
        // only on the storage permission.
        if (ContextCompat.checkSelfPermission(myContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(myContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callCameraApp();
        } else {
            // Permission non accordée
            if (this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(myContext, getString(R.string.txt_request_permissions), Toast.LENGTH_SHORT).show();
            }
            this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, START_CAMERA);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // The picked content Uri is resolved to a file path through its DATA column, and the
            // cursor is closed in finally even if reading fails.
            if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = myContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    absolutePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                File newFile1 = savePhoto(absolutePath, "" + selectedChoise);
                this.setBtnImage(newFile1);
            } else if (requestCode == START_CAMERA && resultCode == Activity.RESULT_OK) {
                // absolutePath here is the target that callCameraApp prepared before it launched
                // the camera.
                File newFile1 = savePhoto(absolutePath, "" + selectedChoise);
                this.setBtnImage(newFile1);
            } else
                Utils.showTMessage(imgBack, "No has seleccionado una imagen", true, myContext);

        } catch (Exception e) {
            Utils.showTMessage(imgBack, "Ocurrió un error", true, myContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs repeatedly, and EventBus rejects a second registration of the same
        // subscriber, hence the check; because unregistering happens only in onDestroy, events
        // also arrive while the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void openImageIntent(int selectedChoice) {
        // Stored before the dialog opens because both result paths read it later to pick the slot.
        this.selectedChoise = selectedChoice;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(myContext);

        alertDialog.setTitle(getString(R.string.aviso));
        alertDialog.setMessage(getString(R.string.agregar_imagen));
        alertDialog.setPositiveButton(getString(R.string.camara),
                (dialog, which) -> takePhoto());

        alertDialog.setNegativeButton(getString(R.string.galeria),
                (dialog, which) ->
                        loadImagefromGallery());
        alertDialog.show();
    }

    /**
     * Delivered on the main thread. Setting null first forces the ImageView to reload, since it
     * ignores a Uri equal to the one it already shows, as happens when the signature file is
     * rewritten in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignatureDraw event) {
        imgSing.setImageURI(null);
        imgSing.setImageURI(Uri.fromFile(event.getFile()));
        this.path3 = event.getBase64();
        this.file3 = event.getFile();
    }

    /**
     * Keys are written only for non-null values, so FillVariableFragment gets its empty-string
     * defaults for any image not yet chosen.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.file1 != null)
            outState.putString("uriFrontCameraImage", this.file1.getPath());
        if (this.file2 != null)
            outState.putString("uriBackCameraImage", this.file2.getPath());
        if (this.file3 != null)
            outState.putString("uriSingCameraImagen", this.file3.getPath());

        if (this.path1 != null)
            outState.putString("base64FrontCameraImage", this.path1);
        if (this.path2 != null)
            outState.putString("base64BackCameraImage", this.path2);
        if (this.path3 != null)
            outState.putString("base64SingCameraImagen", this.path3);
    }

    /**
     * Scales by the smaller of the two ratios so the image fits a width-by-width box and keeps its
     * aspect ratio. For example, 2000x1500 with width 600 gives ratios 0.3 and 0.4, so 0.3 and
     * 600x450. A 300x200 image gives min(2, 3) = 2 and grows to 600x400. A null bitmap throws.
     */
    public static Bitmap scaleDown(Bitmap realImage, float width) {
        float ratio = Math.min(
                width / realImage.getWidth(),
                width / realImage.getHeight());
        int newWidth = Math.round(realImage.getWidth() * ratio);
        int newHeight = Math.round(realImage.getHeight() * ratio);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap newBitmap = null;
        newBitmap = Bitmap.createScaledBitmap(realImage, newWidth, newHeight, true);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return newBitmap;
    }

    /**
     * Decodes the Base64 back to a bitmap and writes it at quality 100 to a new file in the public
     * Pictures directory; write errors are printed and the path is still returned.
     */
    private File Base64ToFile(String base64) throws IOException {
        File path = createImageFile();
        byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        // createImageFile has just created the file empty; it is deleted here and recreated by
        // FileOutputStream.
        if (path.exists()) {
            path.delete();
        }
        try {
            FileOutputStream stream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Absent keys become empty strings, so afterwards path1 to path3 are never null. Files are
     * rebuilt as fresh copies only for non-empty strings, so each restore writes new files.
     */
    private void FillVariableFragment(Bundle savedInstanceState) throws IOException {
        if (imgFront != null) {
            imgFront.setImageURI(Uri.parse(savedInstanceState.getString("uriFrontCameraImage", "")));
            imgBack.setImageURI(Uri.parse(savedInstanceState.getString("uriBackCameraImage", "")));
            imgSing.setImageURI(Uri.parse(savedInstanceState.getString("uriSingCameraImagen", "")));
        }

        this.path1 = savedInstanceState.getString("base64FrontCameraImage", "");
        this.path2 = savedInstanceState.getString("base64BackCameraImage", "");
        this.path3 = savedInstanceState.getString("base64SingCameraImagen", "");

        if (this.path1 != null && !this.path1.isEmpty()) {
            this.file1 = Base64ToFile(this.path1);
        }

        if (this.path2 != null && !this.path2.isEmpty()) {
            this.file2 = Base64ToFile(this.path2);
        }

        if (this.path3 != null && !this.path3.isEmpty()) {
            this.file3 = Base64ToFile(this.path3);
        }
    }

    /**
     * Event carrying the drawn signature's file and its Base64 text; onEvent copies both into the
     * signature slot.
     */
    public static class SignatureDraw {
        private File file;
        private String base64;

        public SignatureDraw(File file, String base64) {
            this.file = file;
            this.base64 = base64;
        }

        public String getBase64() {
            return base64;
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * Receives Base64 strings and then files in the order front, back, signature; any of them may
     * be null when that image was never set.
     */
    public interface ImagesPrepared {
        void onImagesSaved(String path1, String path2, String path3, File file1, File file2, File file3);
    }

    /**
     * Dialog listener that starts the camera flow, doing the same as the positive button in
     * openImageIntent.
     */
    static class CameraButtonListener implements DialogInterface.OnClickListener {
        final ImageSelectorFragment fragment;
        final int requestCode;
        CameraButtonListener(ImageSelectorFragment fragment, int requestCode) {
            this.fragment = fragment;
            this.requestCode = requestCode;

        }
        @Override public void onClick(DialogInterface dialog, int which) {fragment.takePhoto();}
    }

    /**
     * Dialog listener that starts the gallery flow, doing the same as the negative button in
     * openImageIntent.
     */
    static class GalleryButtonListener implements DialogInterface.OnClickListener {
        final ImageSelectorFragment fragment;
        final int requestCode;
        GalleryButtonListener(ImageSelectorFragment fragment, int requestCode) {
            this.fragment = fragment;
            this.requestCode = requestCode;

        }
        @Override public void onClick(DialogInterface dialog, int which) {fragment.loadImagefromGallery();}
    }
}
