package com.dormevo.tapmii;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the loader image at once, then the picture at url once it has been fetched off the UI
 * thread. A null or failing url leaves the loader.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, int loader, ImageView imageView) {
		imageView.setImageResource(loader);
		if (url != null) {
			new ImageTask(imageView).execute(url);
		}
	}

	static class ImageTask extends AsyncTask<String, Void, Bitmap> {
		final ImageView imageView;

		ImageTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... url) {
			try {
				InputStream in = new URL(url[0]).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (Exception e) {
				Log.d("rs", e.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
