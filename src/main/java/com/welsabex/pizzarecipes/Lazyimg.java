package com.welsabex.pizzarecipes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The recipe's images, each row a name and its image. An image is fetched from its URL off the
 * main thread the first time its row is shown, and kept for the rows drawn after that.
 */
public class Lazyimg extends BaseAdapter
{
	private final Activity activity;
	private final String[] imageurl;
	private final String[] name;
	// A URL maps to null while its image loads, or when the load failed.
	private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

	public Lazyimg(Activity activity, String[] imageurl, String[] name)
	{
		this.activity = activity;
		this.imageurl = imageurl;
		this.name = name;
	}

	@Override
	public int getCount()
	{
		return Math.min(name.length, imageurl.length);
	}

	@Override
	public Object getItem(int position)
	{
		return name[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		if (row == null)
		{
			row = activity.getLayoutInflater().inflate(R.layout.row_image, parent, false);
		}
		((TextView) row.findViewById(R.id.title)).setText(name[position]);
		((ImageView) row.findViewById(R.id.image)).setImageBitmap(images.get(imageurl[position]));
		if (!images.containsKey(imageurl[position]))
		{
			images.put(imageurl[position], null);
			new LoadImage().execute(imageurl[position]);
		}
		return row;
	}

	private class LoadImage extends AsyncTask<String, Void, Bitmap>
	{
		private String url;

		@Override
		protected Bitmap doInBackground(String... urls)
		{
			url = urls[0];
			try
			{
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
				InputStream in = response.getEntity().getContent();
				try
				{
					return BitmapFactory.decodeStream(in);
				}
				finally
				{
					in.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			if (bitmap != null)
			{
				images.put(url, bitmap);
				notifyDataSetChanged();
			}
		}
	}
}
