/*
 * Binds a list of mandals to search result rows: each row shows a thumbnail, the name, an optional
 * height and an optional concept. A tap on the row or on its detail button opens
 * MandalDetailViewController for that mandal. The adapter keeps the caller's list as given, so
 * getCount and getView read it live. One ImageWorker made in the constructor loads every row's
 * thumbnail. displayImageGallery is a separate path that turns gallery image records into a URL
 * list for ImageDetailActivity.
 */
package ralvanix.ganeshji.classes.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.GalleryImageModal;
import ralvanix.ganeshji.classes.modal.GaneshMandalModal;
import ralvanix.ganeshji.classes.utility.ImageFetcher;
import ralvanix.ganeshji.classes.utility.ImageWorker;

public class SearchListAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<GaneshMandalModal> searchList;
	/** The inflater of this adapter's activity. */
	private LayoutInflater inflater = null;
	private ImageWorker mImageWorker;

	public SearchListAdapter(Activity a, ArrayList <GaneshMandalModal> list)
	{
		activity = a;
		searchList = list;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Created once here and reused by getView for every row's thumbnail.
		mImageWorker = new ImageFetcher(a, 160);
		mImageWorker.setImageFadeIn(false);
	}

	public int getCount()
	{
		return this.searchList.size();
	}

	/**
	 * Both getItem and getItemId return the position itself rather than the mandal, so callers
	 * that need the record must read searchList directly.
	 */
	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View cellView = convertView;

		// Fonts are applied only when a row is newly inflated, because a recycled convertView
		// keeps the typefaces it already has. The data below is rebound on every call.
		if (cellView == null)
		{
			cellView = inflater.inflate(R.layout.search_result_cell,null);
			cellView.setClickable(true);

			TextView mandalNameText = (TextView)cellView.findViewById(R.id.cellMandalName);
			mandalNameText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/"+Constants.APP_FONT_CONDENSED_BOLD));

			TextView heightText = (TextView)cellView.findViewById(R.id.cellHeight);
			heightText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/"+Constants.APP_FONT_CONDENSED));

			TextView conceptText = (TextView)cellView.findViewById(R.id.cellConcept);
			conceptText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/"+Constants.APP_FONT_CONDENSED));
		}

		final GaneshMandalModal mandal = searchList.get(position);

		ImageView cellImageView = (ImageView)cellView.findViewById(R.id.cellThumbImage);
		mImageWorker.loadImage(mandal.thumbImage.imageURL, cellImageView);

		TextView mandalName = (TextView)cellView.findViewById(R.id.cellMandalName);
		mandalName.setText(mandal.mandalName);

		TextView heightText = (TextView)cellView.findViewById(R.id.cellHeight);
		String height = mandal.getHeightString();
		// Height shows only when a formatted string exists and the numeric height is positive; for
		// example, a height of 0 hides the line even if getHeightString returns text. INVISIBLE
		// rather than GONE keeps every row the same size.
		if(height != null && mandal.height > 0)
		{
			heightText.setVisibility(View.VISIBLE);
			heightText.setText("Height : "+height);
		}
		else
		{
			heightText.setVisibility(View.INVISIBLE);
		}

		TextView conceptText = (TextView)cellView.findViewById(R.id.cellConcept);
		// A null or empty concept hides the line, the same way as height.
		if(mandal.concept != null && !mandal.concept.equalsIgnoreCase(""))
		{
			conceptText.setVisibility(View.VISIBLE);
			conceptText.setText("Concept : "+mandal.concept);
		}
		else
		{
			conceptText.setVisibility(View.INVISIBLE);
		}


		// Listeners are reset on every bind so that a recycled row opens the mandal now at this
		// position, captured in the final local, and not the one it showed before.
		ImageButton detailButton = (ImageButton)cellView.findViewById(R.id.btnDetail);
		detailButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				detailButtonClicked(mandal.mandalID,mandal.mandalName);
			}
		});

		cellView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				detailButtonClicked(mandal.mandalID,mandal.mandalName);
			}
		});


		return cellView;
	}

	/**
	 * Passes the mandal id and name under the keys subAreaId and subAreaName for the detail screen
	 * to read.
	 */
	public void detailButtonClicked(Integer mandalId,String mandalName)
	{
		Intent detailViewController = new Intent(activity,MandalDetailViewController.class);
		detailViewController.putExtra("subAreaId", mandalId);
		detailViewController.putExtra("subAreaName", mandalName);
		activity.startActivity(detailViewController);
	}

	/**
	 * Each element must be a GalleryImageModal or the cast throws. Entries with a null or empty
	 * URL are dropped, so two images where one URL is blank give a one-item list. The gallery
	 * always opens at index 0. A null or empty input opens nothing, but a list whose URLs are all
	 * blank still launches with an empty list.
	 */
	protected void displayImageGallery(ArrayList<Object> previousImages)
	{
		if(previousImages != null && previousImages.size() > 0)
		{
			int totalPreviousImages = previousImages.size();
			ArrayList <String> imageURLList = new ArrayList<String>();
			for (int count = 0; count < totalPreviousImages; count++)
			{
				GalleryImageModal image = (GalleryImageModal)previousImages.get(count);
				if(image.imageURL != null && !image.imageURL.equalsIgnoreCase(""))
				{
					imageURLList.add(image.imageURL);
				}
			}

			Intent detailViewController = new Intent(activity, ImageDetailActivity.class);
			detailViewController.putExtra(ImageDetailActivity.EXTRA_IMAGE, 0);
			detailViewController.putStringArrayListExtra(ImageDetailActivity.IMAGE_LIST, imageURLList);
			activity.startActivity(detailViewController);
		}
	}
}
