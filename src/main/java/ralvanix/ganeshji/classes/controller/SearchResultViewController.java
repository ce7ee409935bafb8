/*
 * Shows the mandals of one area, chosen by the intent extras searchTitle and areaID, in a list
 * backed by SearchListAdapter, with a back button that finishes the activity. displayContentView
 * builds the views, loadVariables reads the extras and queries the database, and loadNavigationBar
 * sets the title from the area loaded there.
 */
package ralvanix.ganeshji.classes.controller;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.AreaModal;
import ralvanix.ganeshji.classes.modal.GaneshMandalModal;
import ralvanix.ganeshji.classes.perentcontroller.BaseViewController;

public class SearchResultViewController extends BaseViewController 
{
	AreaModal selectedArea;
	ListView searchListView;
	ImageButton backButton;
	TextView titleTextView;
	SearchListAdapter searchListAdapter;
	ArrayList<GaneshMandalModal> searchResults;

	public void displayContentView()
	{
		super.displayContentView();
		setContentView(R.layout.activity_search_result_view_controller);

		titleTextView = (TextView)findViewById(R.id.txtTitle);
		titleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+Constants.APP_FONT_CONDENSED));

		searchListView = (ListView)findViewById(R.id.listResult);

		backButton = (ImageButton)findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				backButtonClicked();
			}
		});

		adBannerImageView = (ImageView)findViewById(R.id.adBannerImageView);

	}

	public void loadVariables()
	{
		super.loadVariables();
		// This needs displayContentView to have run first, because searchListView is assigned
		// there. With no extras the list is empty. With extras, areaName is at least an empty
		// string, so the query always runs, and a missing areaID reads as 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			selectedArea = new AreaModal();
			String title = bundle.getString("searchTitle");
			if(session.stringHasValue(title))
			{
				selectedArea.areaName = title;
			}
			else
			{
				selectedArea.areaName = "";
			}
			selectedArea.areaID = bundle.getInt("areaID");
		}

		if(selectedArea == null || selectedArea.areaName == null)
		{
			searchResults = new ArrayList<GaneshMandalModal>();
		}
		else
		{
			searchResults = session.databaseService.getMandalsInArea(selectedArea,false);
		}
		searchListAdapter = new SearchListAdapter(this, searchResults);
		searchListView.setAdapter(searchListAdapter);
	}

	public void loadNavigationBar()
	{
		super.loadNavigationBar();
		// A missing area or a blank name leaves the title empty.
		if(selectedArea != null && session.stringHasValue(selectedArea.areaName))
		{
			titleTextView.setText(selectedArea.areaName);
		}
		else
		{
			titleTextView.setText("");
		}
	}

	public void loadDisplayContent()
	{
		super.loadDisplayContent();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public void backButtonClicked()
	{
		finish();
	}
}
