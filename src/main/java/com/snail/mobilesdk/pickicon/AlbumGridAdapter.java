/*
 * Binds each image path in the list to a square grid cell and loads a downscaled bitmap of it with
 * Glide. The cell layout, the image view id and the placeholder drawable are resolved by name
 * through the resources and package name of the activity returned by
 * PlatFromDefine.getmGameActivity(). Sizing and loading run on every getView call, so a recycled
 * cell always gets the current item's image.
 */
package com.snail.mobilesdk.pickicon;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sdk.define.PlatFromDefine;
import com.snail.mobilesdk.core.log.LogUtil;

import java.util.List;

public class AlbumGridAdapter extends ArrayAdapter<String> {

	private int mImageSize;
	private static final String TAG = "AlbumGridAdapter";

	/**
	 * resource is given as 0 because getView inflates its own layout and never relies on it.
	 */
	AlbumGridAdapter(@NonNull Context context, int resource, @NonNull List<String> objects, int imageSize) {
		super(context, resource, objects);
		mImageSize = imageSize;
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		String url = getItem(position);
		LogUtil.d(TAG, "position is " + position + " , url is " + url);
		View inflate = convertView;
		Resources resources = PlatFromDefine.getmGameActivity().getResources();
		if (inflate == null) {
			int mobilesdk_album_image_item = resources.getIdentifier("mobilesdk_album_image_item", "layout", PlatFromDefine.getmGameActivity().getPackageName());
			inflate = LayoutInflater.from(getContext()).inflate(mobilesdk_album_image_item, parent, false);
		}

		int album_image = resources.getIdentifier("album_image", "id", PlatFromDefine.getmGameActivity().getPackageName());
		int mobilesdk_album_loading_bg = resources.getIdentifier("mobilesdk_album_loading_bg", "drawable", PlatFromDefine.getmGameActivity().getPackageName());

		ImageView albumImage = (ImageView) inflate.findViewById(album_image);
		// The image is 2 dp smaller than the cell on each axis, e.g. 360 px minus 6 px at density
		// 3.0 gives 354 px.
		albumImage.getLayoutParams().width = mImageSize - dp2px(getContext(), 2);
		albumImage.getLayoutParams().height = mImageSize - dp2px(getContext(), 2);

		// override decodes at mImageSize square rather than full resolution, and loading into a
		// recycled view replaces that view's earlier request.
		Glide.with(getContext())
				.load(url)
				.asBitmap()
				.placeholder(mobilesdk_album_loading_bg)
				.override(mImageSize, mImageSize)
				.into(albumImage);


		return inflate;
	}


	public int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 2.75 is 5.5,
		// plus 0.5 gives 6.
		return (int) (dpValue * scale + 0.5f);
	}
}
