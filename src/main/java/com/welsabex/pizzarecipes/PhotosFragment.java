/*
 * Loads one recipe as JSON over HTTP on a background task and fills the detail screen from it.
 * onActivityCreated loads an ad, opens the two database helpers, finds the two buttons and loads
 * both fonts, then calls loadingPopup. loadingPopup shows a cancelable progress dialog, reads a
 * query value from the local database and starts GetData. GetData.doInBackground writes the recipe
 * text into the fragment's string fields, which onPostExecute and the click listeners read
 * afterwards on the main thread. On failure a dialog offers navigation, a retry or leaving; on
 * success the views, nutrition dialog, ingredient list, sharing and favourite toggle are set up,
 * and onDestroy detaches adapters and cancels the running task.
 */
package com.welsabex.pizzarecipes;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The recipe text lives in plain instance strings, so everything that reads them (the view setup,
 * the share text and the favourite toggle) sees whatever the last successful GetData run wrote.
 */
public class PhotosFragment extends Fragment {
	
	/**
	 * b1 toggles the favourite state and b2 shares the recipe; both are looked up through the
	 * activity, not through this fragment's view.
	 */
	Button b1;
	Button b2;
	/**
	 * Stays null until a load succeeds, so onDestroy uses it to tell whether list was ever given
	 * an adapter.
	 */
	Lazyimg adapter;
	private ProgressDialog dialog;
	private DBHelper mydb ;
	/**
	 * Each field holds the values of every element of the response's "data" array joined in order;
	 * name and imageurl are later split on "xstream".
	 */
	String name;
	String ids;
	String imageurl;
	String ingradiants;
	String tduration;
	String servings;
	String calories;
	String nutritionalfacts;
	String description; 
	String ln;  
	DatabaseHandler db;
	/**
	 * The GetData run started most recently, replaced on each retry, so onDestroy can cancel it.
	 */
	GetData task;
	
	/**
	 * Parallel arrays made by splitting name and imageurl on "xstream", handed to the image list
	 * adapter.
	 */
	String[] mname;
	String[] mimageurl;
	
	int i = 0;
	int j = 0;
	
    ListView list;
	ListView inglist;
	/**
	 * Static, so they are shared by every instance; each stays null until its asset loads.
	 */
	private static Typeface typeFace = null;
	private static Typeface itypeFace = null;
	CustomIngAdapter ingadapter;
	CustomIngTextlistAdapter ingtextlistadapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are later found both through getView() and through getActivity().findViewById; the
        // second way only finds them once this view is attached to the activity.
        View rootView = inflater.inflate(R.layout.fragment_details, container, false);
        return rootView;
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		
		// Builds a default ad request and loads it into the activity's ad view.
		AdView adView = (AdView) getActivity().findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
				
	    // db holds favourites and mydb supplies the query value; both must exist before
	    // loadingPopup, which reads mydb.
	    db = new DatabaseHandler(getActivity());
		mydb = new DBHelper(getActivity());
		b1 = (Button)getActivity().findViewById(R.id.Button1);
		b2 = (Button)getActivity().findViewById(R.id.sharebutton);
		
		// Fonts are loaded before the task starts so they are ready when onPostExecute styles the
		// views.
		initTypeFace(getActivity());
		iinitTypeFace(getActivity());
		
		loadingPopup();
	}
	
    /**
     * Creates a GetData, shows the progress dialog, reads column 1 of the row returned by
     * mydb.getData(1), appends it as the lang query value and starts the task; the retry handler
     * in onPostExecute repeats these same steps.
     */
    private void loadingPopup() 
	{
		// Final so the cancel listener below can reach this task.
		final GetData obj = new GetData();
		
		// The dialog's content is swapped for a custom layout, and clearing FLAG_DIM_BEHIND leaves
		// the screen behind it undimmed.
		dialog = ProgressDialog.show(getActivity(), "","Loading recipe details...", true);
		dialog.setContentView(R.layout.custom_progress_dialog);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Back cancels the dialog but taps outside it do not; cancelling runs onCancel below.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setOnCancelListener(new OnCancelListener() 
		{
			public void onCancel(DialogInterface dialog) 
            {
				// A cancelled AsyncTask does not call onPostExecute, so no views are filled after
				// this.
				obj.cancel(true);
				
            	Fragment fragment = new HomeFragment();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // popBackStack only queues a pop, so the entry count does not fall inside the loop
                // and one pop is queued per entry before HomeFragment replaces the container.
                for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) 
                {
                     fragmentManager.popBackStack();
                }
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
            }
		});
		
		// The cursor is moved to its first row and only the second column is read before closing
		// it.
		Cursor rs = mydb.getData(1);
		rs.moveToFirst();
		String lang = rs.getString(1);
		rs.close();
		
		// The value is appended as is, without encoding, so it must already be valid in a query
		// string.
		final String urls = "https://recipes.example/recipes3/pizza/recipeofmoment.php?lang="+lang;
		// Stored before execute so onDestroy can cancel a load that is still running.
		task = obj;
		obj.execute(urls);
	}
	
	@Override
    public void onDestroy() 
	{
		// Each adapter is non-null only after its list was found and given it, so these checks
		// guard the setAdapter(null) calls; inglist receives only one of its two adapters per
		// load.
		if(adapter != null)
		{
			list.setAdapter(null);
		}
		if(ingadapter != null)
		{
			inglist.setAdapter(null);
		}
		if(ingtextlistadapter != null)
		{
			inglist.setAdapter(null);
		}
		// A load still running would write into views that are gone with this screen.
		if(task != null)
		{
			task.cancel(true);
		}
		
        super.onDestroy();
    }
    
    /**
     * Loads the font into the shared static field; if loading throws, the trace is printed and the
     * field keeps its earlier value.
     */
    public static void initTypeFace(Context context) 
	{
	    try 
	    {
	    	
	        typeFace = Typeface.createFromAsset(context.getAssets(), "Nexa_Light.otf");
	    } 
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	}
    
    /**
     * Same as initTypeFace for the second font, which styles the duration and description text.
     */
    public static void iinitTypeFace(Context context) 
	{
	    try 
	    {
             itypeFace = Typeface.createFromAsset(context.getAssets(), "iowan.ttf");
	    } 
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	}
    
    // Sets the height of the ListView to the combined height of all its items.
    public void setListViewHeightBasedOnChildren(ListView listView) 
    { 
        // Measures every item at up to the list's width with unbounded height and sums the heights
        // with the top and bottom padding and one divider between each pair of items; for three
        // 40px items, 8px padding on each side and 2px dividers the height is 16 + 120 + 2 × 2 =
        // 140.
        ListAdapter listAdapter = listView.getAdapter(); if (listAdapter == null) 
            return; 
       
        int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST); 
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom(); 
       
        for (int i = 0; i < listAdapter.getCount(); i++) { 
            View listItem = listAdapter.getView(i, null, listView); 
            if (listItem != null) { 
                // getView is called with no recycled view, so each new item is given wrap-content
                // layout params before it is measured.
                listItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED); 
                totalHeight += listItem.getMeasuredHeight(); 
            }
        } 
       
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
        listView.setLayoutParams(params); 
        listView.requestLayout(); 
    } 
    
    /**
     * Returns "" when the load and parse succeed and null on any failure; onPostExecute branches
     * on that result alone.
     */
    public class GetData extends AsyncTask<String, Void, String> {
	    
		/**
		 * Reads the whole body as UTF-8, parses it as a JSON object and walks its "data" array,
		 * appending each element's ten string values to the matching fields in array order; with
		 * names "A" and "B", name becomes "AB".
		 */
		protected String doInBackground(String... urls) 
		{
			StringBuffer buffer;

			BufferedReader reader = null;
	        try 
	        {
	            HttpClient client = new DefaultHttpClient();
	            URI uri = new URI(urls[0]);
	            HttpGet get = new HttpGet(uri);
	            HttpResponse response = client.execute(get);
	            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		        // Lines are joined without a separator, which leaves the JSON parse unchanged
		        // because line breaks between tokens carry no meaning.
		        buffer = new StringBuffer("");
		        String line ="";
				while ((line = reader.readLine()) != null ) 
				{
				    buffer.append(line);
				}

				reader.close();
				String data = buffer.toString();	
				JSONObject object = new JSONObject(data);
		        // If "data" is not an array, the cast throws and the general catch below returns
		        // null.
		        JSONArray recipedata = (JSONArray) object.get("data");
				
		        // Fields are reset first so a retry on the same fragment does not append onto text
		        // from an earlier load.
		        ids ="";
				name ="";
				imageurl ="";
		        description ="";
				ingradiants ="";
				tduration ="";
				servings ="";
				calories ="";
				nutritionalfacts ="";
				ln ="";
				
		        for (int i = 0; i < recipedata.length(); i++) 
		        {
		        	JSONObject sobj = (JSONObject) recipedata.get(i);
		        	// A missing key throws JSONException and a non-string value throws
		        	// ClassCastException; either one ends the whole load with null even if some
		        	// fields already hold text.
		        	ids = ids + (String) sobj.get("ids");
					name = name + (String) sobj.get("name");
					imageurl = imageurl + (String) sobj.get("imageurl");
					description = description + (String) sobj.get("description");
					ingradiants = ingradiants + (String) sobj.get("ingradiants");
					tduration = tduration + (String) sobj.get("tduration");
					servings = servings + (String) sobj.get("servings");
					calories = calories + (String) sobj.get("calories");
					nutritionalfacts = nutritionalfacts + (String) sobj.get("nutritionalfacts");
					ln = ln + (String) sobj.get("ln");
				}
		        
		        // Each size pattern is replaced at every place in the joined URLs; the patterns
		        // contain no regex metacharacters, so they match literally and "w_266,h_182"
		        // becomes "w_615,h_460".
		        imageurl = imageurl.replaceAll("width=266", "width=615");
		        imageurl = imageurl.replaceAll("height=182", "height=460");
		        imageurl = imageurl.replaceAll("w_266", "w_615");
		        imageurl = imageurl.replaceAll("h_182", "h_460");
		        
		        return "";
	        } 
	        catch (URISyntaxException x) 
	        {
	            x.printStackTrace();
	            return null;
	        } 
	        catch (ClientProtocolException e) 
	        {
	            e.printStackTrace();
	            return null;
	        } 
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	            return null;
	        }
	        catch (Exception e) 
	        {
	            return null;
	        }
	        finally
	        {
	        	// Also runs on the failure paths where the reader was opened but not closed;
	        	// closing it a second time after success has no effect.
	        	if (reader != null)
	        	{
		            try 
		            { 
		            	reader.close(); 
		            } 
		            catch (Exception e) 
		            { 
		            }
	        	}
	        }
	    }
	    
	    /**
	     * Runs on the main thread once doInBackground returns, dismissing the progress dialog
	     * first and then either building the error dialog or filling the screen.
	     */
	    protected void onPostExecute(String result) 
	    {
	        super.onPostExecute(result);
        
	        try
	        {
				// Dismissing can throw if the dialog's window is already gone, so the error is
				// logged and handling of the result carries on.
				dialog.dismiss();
	        } 
	        catch (Exception e) 
	        {
                Log.e(e.getClass().getName(), e.getMessage(), e);
	        }
            
	        if (result == null) 
	        {
				// item9 and item10 clear the back stack and open another screen, item11 retries
				// the load, and item12 closes the activity; the listeners are wired inside a try
				// so the dialog is still shown if one lookup fails.
				final Dialog conprob = new Dialog(getActivity());
				conprob.setContentView(R.layout.custom_offline_alertbox);
				conprob.setTitle("Connection Error!");
		        
				try
				{
					TextView item1 = (TextView)conprob.findViewById(R.id.item9);
					item1.setOnClickListener
			        (
			            new OnClickListener() 
			            {
			                @Override
			                public void onClick(View arg0) 
			                {
			                	Fragment fragment = new FindPeopleFragment();
			                    FragmentManager fragmentManager = getActivity().getFragmentManager();
			                    for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) 
			                    {
			                         fragmentManager.popBackStack();
			                    }
			                    fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
			                    
			                    try
			        	        {
			        				conprob.dismiss();
			        	        } 
			        	        catch (Exception e) 
			        	        {
			                        Log.e(e.getClass().getName(), e.getMessage(), e);
			        	        }
			                }
			            }
			        );
			        
					TextView item2 = (TextView)conprob.findViewById(R.id.item10);
					item2.setOnClickListener
			        (
			            new OnClickListener() 
			            {
			                @Override
			                public void onClick(View arg0) 
			                {
			                	Fragment fragment = new ShoppinglistFragment();
			                    FragmentManager fragmentManager = getActivity().getFragmentManager();
			                    for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) 
			                    {
			                         fragmentManager.popBackStack();
			                    }
			                    fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
			                    
			                    try
			        	        {
			        				conprob.dismiss();
			        	        } 
			        	        catch (Exception e) 
			        	        {
			                        Log.e(e.getClass().getName(), e.getMessage(), e);
			        	        }
			                }
			            }
			        );
					
					TextView item3 = (TextView)conprob.findViewById(R.id.item11);
					item3.setOnClickListener
			        (
			            new OnClickListener() 
			            {
			                @Override
			                public void onClick(View arg0) 
			                {
			                	// A new GetData is needed because one AsyncTask instance can be
			                	// executed only once.
			                	final GetData obj = new GetData();
			                	
			                	// Assigns the shared dialog field so the new task's onPostExecute
			                	// dismisses this progress dialog rather than the old one.
			                	dialog = ProgressDialog.show(getActivity(), "","Loading recipe details...", true);
			            		dialog.setContentView(R.layout.custom_progress_dialog);
			            		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			            		dialog.setCancelable(true);
			            		dialog.setCanceledOnTouchOutside(false);
			            		
			            		dialog.setOnCancelListener(new OnCancelListener() 
			            		{
			            			public void onCancel(DialogInterface dialog) 
			                        {
			            				obj.cancel(true);
			                        	Fragment fragment = new HomeFragment();
			                            FragmentManager fragmentManager = getActivity().getFragmentManager();
			                            for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) 
			                            {
			                                 fragmentManager.popBackStack();
			                            }
			                            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
			                        }
			            		});
			            		
			            		Cursor rs = mydb.getData(1);
			            		rs.moveToFirst();
			            		String lang = rs.getString(1);
			            		rs.close();
			            		
			            		final String urls = "https://recipes.example/recipes3/pizza/recipeofmoment.php?lang="+lang;
			            		task = obj;
			            		obj.execute(urls);
			            		
			            		try
					        	{
					        		// The error dialog is dismissed after the new load has
					        		// started.
					        		conprob.dismiss();
					        	} 
					        	catch (Exception e) 
					        	{
			                        Log.e(e.getClass().getName(), e.getMessage(), e);
					        	}
			                }
			            }
			        );

					TextView item4 = (TextView)conprob.findViewById(R.id.item12);
					item4.setOnClickListener
			        (
			            new OnClickListener() 
			            {
			                @Override
			                public void onClick(View arg0) 
			                {
			                    try
			        	        {
			        				conprob.dismiss();
			        	        } 
			        	        catch (Exception e) 
			        	        {
			                        Log.e(e.getClass().getName(), e.getMessage(), e);
			        	        }
			                	
			                	// Dismisses the error dialog and then finishes the host activity.
			                	getActivity().finish();
			                }
			            }
			        );
				}
				catch(Exception e)
				{

				}
				conprob.show();
	        } 
	        else
	        {
			    // String.split drops trailing empty pieces, so "AxstreamBxstream" gives ["A",
			    // "B"].
			    mname = name.split("xstream");
			    mimageurl = imageurl.split("xstream");
							
				// Servings and calories show the raw field text next to fixed labels.
				TextView tservings = (TextView)getView().findViewById(R.id.sertext);
				tservings.setText(servings);
				
				TextView tcalories = (TextView)getView().findViewById(R.id.caltext);
				tcalories.setText(calories);

				TextView tservings2 = (TextView)getView().findViewById(R.id.sertext2);
				tservings2.setText("SERVINGS");
				
				TextView tcalories2 = (TextView)getView().findViewById(R.id.caltext2);
				tcalories2.setText("CALORIES");
				
				ImageView image = (ImageView)getActivity().findViewById(R.id.imageView1);
				image.setImageResource(R.drawable.calory);
				
				ImageView image2 = (ImageView)getActivity().findViewById(R.id.imageView2);
				image2.setImageResource(R.drawable.serves);
								
				// The pieces are read by index 0 to 7 as the eight values in the dialog; with
				// fewer pieces the index exception is swallowed by the empty catch and the dialog
				// opens with only the rows set before it.
				final String[] nutritionalfactstr = nutritionalfacts.split("<br>");
													
				LinearLayout nutfacts = (LinearLayout)getActivity().findViewById(R.id.nutfacts);
				nutfacts.setBackgroundColor(Color.parseColor("#DDDDDD"));
				
				
				nutfacts.setOnClickListener
		        (
		            new OnClickListener() 
		            {
		                @Override
		                public void onClick(View v) 
		                {
		                	// A new dialog is built on every tap, with the first font applied to
		                	// each label and value.
		                	final Dialog nutdialog = new Dialog(getActivity());
		        			nutdialog.setContentView(R.layout.custom_alertbox);
		        			nutdialog.setTitle("Nutritional Facts");
		       		        
		        	        try 
		        	        {
		        	        
		        	            TextView item1 = (TextView) nutdialog.findViewById(R.id.item1);
		        	            item1.setTypeface(typeFace);
		        	            item1.setText("Total Fat");
		        	        
		        	            TextView titem1 = (TextView) nutdialog.findViewById(R.id.titem1);
		        	            titem1.setTypeface(typeFace);
		        	            titem1.setText(nutritionalfactstr[0]);
		        	        
		        	            TextView item2 = (TextView) nutdialog.findViewById(R.id.item2);
		        	            item2.setTypeface(typeFace);
		        	            item2.setText("Saturated Fat");
		        	        
		        	            TextView titem2 = (TextView) nutdialog.findViewById(R.id.titem2);
		        	            titem2.setText(nutritionalfactstr[1]);
		        	            titem2.setTypeface(typeFace);
		        	        
		        	            TextView item3 = (TextView) nutdialog.findViewById(R.id.item3);
		        	            item3.setTypeface(typeFace);
		        	            item3.setText("Cholesterol");
		        	        
		        	            TextView titem3 = (TextView) nutdialog.findViewById(R.id.titem3);
		        	            titem3.setText(nutritionalfactstr[2]);
		        	            titem3.setTypeface(typeFace);
		        	        
		        	            TextView item4 = (TextView) nutdialog.findViewById(R.id.item4);
		        	            item4.setTypeface(typeFace);
		        	            item4.setText("Sodium");
		        	        
		        	            TextView titem4 = (TextView) nutdialog.findViewById(R.id.titem4);
		        	            titem4.setText(nutritionalfactstr[3]);
		        	            titem4.setTypeface(typeFace);
		        	        
		        	            TextView item5 = (TextView) nutdialog.findViewById(R.id.item5);
		        	            item5.setTypeface(typeFace);
		        	            item5.setText("Total Carbohydrate");
		        	        
		        	            TextView titem5 = (TextView) nutdialog.findViewById(R.id.titem5);
		        	            titem5.setText(nutritionalfactstr[4]);
		        	            titem5.setTypeface(typeFace);
		        	       
		        	            TextView item6 = (TextView) nutdialog.findViewById(R.id.item6);
		        	            item6.setTypeface(typeFace);
		        	            item6.setText("Dietary Fiber");
		        	        
		        	            TextView titem6 = (TextView) nutdialog.findViewById(R.id.titem6);
		        	            titem6.setText(nutritionalfactstr[5]);
		        	            titem6.setTypeface(typeFace);
		        	        
		        	            TextView item7 = (TextView) nutdialog.findViewById(R.id.item7);
		        	            item7.setTypeface(typeFace);
		        	            item7.setText("Sugars");
		        	        
		        	            TextView titem7 = (TextView) nutdialog.findViewById(R.id.titem7);
		        	            titem7.setText(nutritionalfactstr[6]);
		        	            titem7.setTypeface(typeFace);
		        	        
		        	            TextView item8 = (TextView) nutdialog.findViewById(R.id.item8);
		        	            item8.setTypeface(typeFace);
		        	            item8.setText("Protein");
		        	        
		        	            TextView titem8 = (TextView) nutdialog.findViewById(R.id.titem8);
		        	            titem8.setText(nutritionalfactstr[7]);
		        	            titem8.setTypeface(typeFace);
		        	
		        	        }
		        	        catch (Exception e) 
		        	        {
		        	        
		        	        }
		        	        nutdialog.show();
		                }
		            }
		        );
				
				TextView ting = (TextView)getView().findViewById(R.id.textView4);
				ting.setText("Ingredients");
				ting.setTypeface(typeFace);
				ting.setTextColor(Color.parseColor( "#210B61" ));
				ting.setTextSize(25);
				
				TextView tpre = (TextView)getView().findViewById(R.id.textView5);
				tpre.setText("Directions");
				tpre.setTypeface(typeFace);
				tpre.setTextColor(Color.parseColor( "#210B61" ));
				tpre.setTextSize(25);
				
				// The duration view is filled only when there is text: upper-cased, bold in the
				// second font, white and 13sp.
				if(!tduration.equals(""))
				{
					TextView ttduration = (TextView) getView().findViewById(R.id.textView1);
			        ttduration.setText(tduration.toUpperCase());
			        ttduration.setTypeface(itypeFace, Typeface.BOLD);
			        ttduration.setTextColor(Color.parseColor( "#FFFFFF" )); 
			        ttduration.setTextSize(13);
				}
		        
		        // When ln is "en" the ingredients become rows for CustomIngAdapter with a
		        // normalized copy of each row; otherwise they are shown as one block through
		        // CustomIngTextlistAdapter.
		        if(ln.equals("en"))
		        {
		        	// Decodes the three numeric entities, turning &#174; into a space.
		        	ingradiants = ingradiants.replaceAll("&#34;", "\"");
		        	ingradiants = ingradiants.replaceAll("&#39;", "'");
		        	ingradiants = ingradiants.replaceAll("&#174;", " ");
		        	
		        	// Drops the first five characters of the joined text before splitting, so the
		        	// text must be at least five characters long.
		        	ingradiants = ingradiants.substring(5);
		        	
		        	// The rows as displayed; data below is produced by a separate split, so
		        	// rewriting its elements leaves these rows unchanged.
		        	String[] tingradiantslist = ingradiants.split("<br>");
		        
		        	// create a deep copy of the ingredients list
		        	String[] data = ingradiants.split("<br>");

		        	// Each row is lower-cased, the listed words are removed only where spaces
		        	// surround them, text in brackets is removed and everything except a to z and
		        	// spaces is dropped; "2 cups (250 ml) chopped onion" becomes "2 (250 ml)
		        	// onion", then "2  onion", then "  onion".
		        	for (int mPosition=0; mPosition<data.length;mPosition++)
		        	{
		        		data[mPosition] = data[mPosition].toLowerCase();
		        		data[mPosition] = data[mPosition].replaceAll(" cups ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" cup ", " ");
		        		
		        		data[mPosition] = data[mPosition].replaceAll(" tablespoons ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" tablespoon ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" teaspoons ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" teaspoon ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" pinch ", " ");
		        		
		        		data[mPosition] = data[mPosition].replaceAll(" ounces ", " ");	
		        		data[mPosition] = data[mPosition].replaceAll(" ounce ", " ");	
		        		data[mPosition] = data[mPosition].replaceAll(" packages ", " ");	
		        		data[mPosition] = data[mPosition].replaceAll(" package ", " ");	
		        		data[mPosition] = data[mPosition].replaceAll(" count ", " ");	
		        		data[mPosition] = data[mPosition].replaceAll(" box ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" lbs ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" lb ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" ml ", " ");
		        		
		        		data[mPosition] = data[mPosition].replaceAll(" litres ", " ");	
		        		data[mPosition] = data[mPosition].replaceAll(" litre ", " ");
		        		
		        		data[mPosition] = data[mPosition].replaceAll(" medium ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" melted ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" softened ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" instant ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" chopped ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" medium ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" peeled ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" sliced ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" coarsely ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" drained ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" rinsed ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" split ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" to taste ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" grated ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" cut in half ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" diced ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" rinsed ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" roasted ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" roast ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" crumbled ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" minced ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" beaten ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" seeded ", " ");
		        		
		        		data[mPosition] = data[mPosition].replaceAll(" about ", " ");	
		        		data[mPosition] = data[mPosition].replaceAll(" for ", " ");	
		        		data[mPosition] = data[mPosition].replaceAll(" and ", " ");
		        		data[mPosition] = data[mPosition].replaceAll(" or ", " ");	
		        		data[mPosition] = data[mPosition].replaceAll(" of ", " ");	
		        		
		        		data[mPosition] = data[mPosition].replaceAll("\\(.*?\\)", "");			
		        		
		        		data[mPosition] = data[mPosition].replaceAll("[^a-z ]","");
		        	}
		        	    
		        	// The adapter receives the display rows, ids, name and the normalized rows;
		        	// the list's height is then set to the sum of its rows so every row shows
		        	// without the list scrolling.
		        	inglist = (ListView)getActivity().findViewById(R.id.inglist);
		            ingadapter = new CustomIngAdapter(getActivity(), tingradiantslist, ids, name, data);
		            inglist.setAdapter(ingadapter);
		            
		            setListViewHeightBasedOnChildren(inglist);
		            
		        } 
		        else
		        {
		        	// Both spellings of the break tag, in both cases, become a blank line. The
		        	// three entities are decoded, with &#174; turned into a space.
		        	ingradiants = ingradiants.replaceAll("<br>", "\n\n");
		        	ingradiants = ingradiants.replaceAll("<br >", "\n\n");
		        	ingradiants = ingradiants.replaceAll("<BR>", "\n\n");
		        	ingradiants = ingradiants.replaceAll("<BR >", "\n\n");
		        	ingradiants = ingradiants.replaceAll("&#34;", "\"");
		        	ingradiants = ingradiants.replaceAll("&#39;", "'");
		        	ingradiants = ingradiants.replaceAll("&#174;", " ");
		        	
		        	// This branch leaves the list's height as the layout sets it.
		        	inglist = (ListView)getActivity().findViewById(R.id.inglist);
		            ingtextlistadapter = new CustomIngTextlistAdapter(getActivity(), ingradiants);
		            inglist.setAdapter(ingtextlistadapter);
		        }
		        
		       	TextView tdescription = (TextView) getView().findViewById(R.id.textView3);
		        // The description gets the same break-tag and entity conversions as the non-"en"
		        // ingredients before it is shown in the second font at 20sp.
		        description = description.replaceAll("<br>", "\n\n");	
		        description = description.replaceAll("<br >", "\n\n");	
		        description = description.replaceAll("<BR>", "\n\n");	
		        description = description.replaceAll("<BR >", "\n\n");	
		        description = description.replaceAll("&#34;", "\"");
		        description = description.replaceAll("&#39;", "'");
		        description = description.replaceAll("&#174;", " ");
		  	    tdescription.setText(description);
		  	    tdescription.setBackgroundColor(Color.parseColor("#DDDDDD"));
		  	    tdescription.setTypeface(itypeFace);
		  	    tdescription.setTextSize(20);
		        
		  	  	// The share text is built at tap time from the current fields; in the "en" branch
		  	  	// the ingredients still contain "<br>", which is turned into single newlines here.
		  	  	b2.setBackgroundResource(R.drawable.sharebtn);

		        b2.setOnClickListener(new OnClickListener() 
		        {
					@Override
					public void onClick(View v) 
					{
						
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						
						String shareBody = ""+name+"\n_________________________________\n\n\n"
								           + "INGREDIANTS\n_________________________________\n\n"
								           + ingradiants.replaceAll("<br>","\n")+"\n\n"
								           + "DIRECTIONS\n_________________________________\n\n"
								           + description
								           + "\n_________________________________\n\n"
									       + "Find more interesting recipes at : https://play.google.com/store/apps/developer?id=ExampleDeveloper";
						
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(sharingIntent, "Share via"));

					}
				});
				
		        // Shows the image list built from the split name and URL arrays.
		        list=(ListView)getView().findViewById(R.id.list); 
				adapter = new Lazyimg(getActivity(), mimageurl, mname);
				list.setAdapter(adapter);
				
				
				// The favourite button gets one drawable when db already counts this recipe and
				// another when it does not.
				int count = db.getrecipeCount(ids);
				if(count>0)
				{
					b1.setBackgroundResource(R.drawable.favrg);
				}
				else
				{
					b1.setBackgroundResource(R.drawable.favr);
				}
				b1.setOnClickListener(new OnClickListener() 
		        {
					@Override
					public void onClick(View v) 
					{
						// The count is read again on each tap, so the toggle follows the database
						// rather than the drawable shown.
						int count = db.getrecipeCount(ids);
						if(count>0)
						{
							b1.setBackgroundResource(R.drawable.favr);
							// ids is every element's ids value joined together and must parse as
							// an int, so a single element with "42" gives contact id 42; the
							// delete passes placeholder text for the other fields.
							db.deleteContact(new Contact(Integer.parseInt(ids),"name","image","dur","ing","dir","ser","cal","nut"));
						 }
						else
						{
							b1.setBackgroundResource(R.drawable.favrg);
							// Adding stores the current text fields, including the ingredients as
							// rewritten by the branch above.
							db.addContact(new Contact(Integer.parseInt(ids),name,imageurl,tduration,ingradiants,description,servings,calories,nutritionalfacts));
						}
					}
				});
				


	        }
	    }
	}
}
