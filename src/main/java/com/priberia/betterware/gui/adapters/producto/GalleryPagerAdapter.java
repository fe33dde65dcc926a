/*
 * Pages through a list of GalleryMultimedia items, each page a still image or a playing video.
 * instantiateItem inflates the matching layout, adds it to the container and returns that view as
 * the page key, which isViewFromObject compares and destroyItem removes. Images load through the
 * shared ImageLoader, with options that show the launcher icon while loading, for an empty URI and
 * on failure, and that cache in memory and on disk. Videos get a MediaController and start once
 * the player is prepared. No state is saved or restored.
 */
package com.priberia.betterware.gui.adapters.producto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.GalleryMultimedia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {
	private List<GalleryMultimedia> _multimediaList;
	private DisplayImageOptions imageOptions;
	private Activity activity;

	/**
	 * Per instance, so each adapter inflates with the inflater of its own activity.
	 */
	LayoutInflater inflater;

	public GalleryPagerAdapter(List<GalleryMultimedia> multimediaList, Activity activity) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this._multimediaList = multimediaList;
		// RGB_565 uses two bytes per pixel and no alpha channel, half the memory of ARGB_8888, at
		// the cost of colour depth.
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_launcher)
			.showImageForEmptyUri(R.mipmap.ic_launcher)
			.showImageOnFail(R.mipmap.ic_launcher)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}


	public GalleryMultimedia getMultimediaAtPosition(int position) {
		return _multimediaList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return _multimediaList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		GalleryMultimedia multimedia = _multimediaList.get(position);
		// A page's title is the item's text.
		return  multimedia.getTexto();
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		View viewLayout;
		GalleryMultimedia multimedia = _multimediaList.get(position);

		if (!multimedia.isVideo()) {
			viewLayout = inflater.inflate(R.layout.item_gallery_image, container, false);
			ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.image);
			ProgressBar loading = (ProgressBar) viewLayout.findViewById(R.id.loading);

			// Image pages hide the progress bar at once; ImageLoader's loading image stands in
			// while the bitmap arrives.
			loading.setVisibility(View.GONE);

			imageLoader.displayImage(multimedia.getMultimediaUrl(), imgDisplay, imageOptions);

			container.addView(viewLayout, 0);
		} else if (multimedia.isVideo()) {

			viewLayout = inflater.inflate(R.layout.item_gallery_video, container, false);
			final VideoView videoView = (VideoView) viewLayout.findViewById(R.id.videoView);
			final ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(R.id.progressBar);

			MediaController mediaController = new MediaController(activity);
			videoView.setMediaController(mediaController);

			videoView.requestFocus();
			videoView.setVideoURI(Uri.parse(multimedia.getMultimediaUrl()));

			mediaController.show();

			// Playback starts without looping only once the player is prepared, and the progress
			// bar is hidden at that point, so it stays visible while the video buffers.
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.setLooping(false);
					videoView.start();
					progressBar.setVisibility(View.GONE);
				}
			});

			container.addView(viewLayout, 0);
		} else {
			viewLayout = null;
		}

		return viewLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/**
	 * Returning null here and ignoring restoreState means none of this adapter's state is kept
	 * across a save and restore.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}
}
