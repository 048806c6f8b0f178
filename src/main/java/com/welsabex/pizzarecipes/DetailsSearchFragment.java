/*
 * Shows one recipe's details: it fetches the record over HTTP, fills the fragment's views with it,
 * and lets the user save it as a favourite or share it. onActivityCreated reads the id from the
 * arguments and may show an ad, then calls loadingPopup. loadingPopup shows a progress dialog and
 * starts GetData. GetData's background step downloads and parses the JSON into the String fields;
 * its onPostExecute runs on the UI thread and reads those fields to build the screen, or shows a
 * connection-error dialog. The favourite button and share button later read the same fields.
 */
package com.welsabex.pizzarecipes;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsSearchFragment extends Fragment{
	
	/**
     * Progress Dialog
     * */

    private ProgressDialog dialog;
	
	/**
	 * Recipe id from the fragment arguments, escaped for the query string; it is also the key for
	 * favourites lookups and the id handed to the ingredient adapter.
	 */
	String ids;
	Button b1,b2;
	String name;
	String imageurl;
	String description;
	String ingradiants;
	String tduration;
	String servings;
	String calories;
	String nutritionalfacts;
	String ln;
	int i=0,j=0;
	/**
	 * Filled by splitting the concatenated imageurl and name fields on "xstream"; the two arrays
	 * are passed together to the Lazyimg adapter.
	 */
	String mimageurl[];
	String mname[];
	DatabaseHandler db;
	private DBHelper mydb ;
	Lazyimg adapter;
	/**
	 * The most recently started download, kept so onDestroy can cancel it; each retry replaces it
	 * with a new GetData, since an AsyncTask runs only once.
	 */
	GetData task;
	
	ListView list,inglist;
    CustomIngAdapter ingadapter;
    CustomIngTextlistAdapter ingtextlistadapter;
    /**
     * Static, so they are shared by every instance of this fragment and stay loaded once set; if
     * loading fails they stay null and TextView.setTypeface(null) falls back to the default face.
     */
    private static Typeface typeFace=null;
    private static Typeface itypeFace=null;

	   /**
	    * Created only on roughly one in four fresh creations; displayInterstitial relies on it
	    * being non-null, which holds because only this ad's listener calls it.
	    */
	   private InterstitialAd interstitial;

	   @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container,
	         Bundle savedInstanceState) {
	      View rootView = inflater.inflate(R.layout.fragment_details, container, false);
	      return rootView;
    }

	   
	   /**
	    * Views are looked up through the activity, so this must run after the fragment's layout is
	    * attached, which is why the setup lives here rather than in onCreateView.
	    */
	   @Override
	   public void onActivityCreated(Bundle savedInstanceState) 
	   {
		      super.onActivityCreated(savedInstanceState);
		      
		      // A null bundle means a first creation rather than a recreation such as a rotation,
		      // so the interstitial chance is not rolled again when the screen is rebuilt.
		      if (savedInstanceState == null) 
		      {
		    	    Random r = new Random( );
		    		// nextInt(4) gives 0 to 3, so alea is 1 to 4 and the test below passes one
		    		// time in four.
		    		int alea = r.nextInt(4) + 1;
		    		
		    		if(alea==3)
		    		{
				      interstitial = new InterstitialAd(getActivity());
				      interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
				      // Create ad request.
				      AdRequest adRequest = new AdRequest.Builder().build();
				      // Begin loading your interstitial.
				      interstitial.loadAd(adRequest);
				      // The interstitial is shown as soon as it finishes loading, so it can appear
				      // on top of the recipe at any point during or after the download.
				      interstitial.setAdListener(new AdListener()
				      {
				    	  @Override
				    	  public void onAdLoaded() 
				    	  {
				    		  displayInterstitial();
				    	  }
				      });
		    		}
		      }
		      AdView mAdView1 = (AdView) getActivity().findViewById(R.id.adView);
			  AdRequest adRequest1 = new AdRequest.Builder().build();
			  mAdView1.loadAd(adRequest1);
			  
		    db = new DatabaseHandler(getActivity());
		    mydb = new DBHelper(getActivity()); 
	    	 
		    b1 = (Button)(getActivity().findViewById(R.id.Button1));
			b2 = (Button)(getActivity().findViewById(R.id.sharebutton));
	    	// getArguments must carry an "ids" string; a missing bundle or key throws here before
	    	// anything is loaded.
	    	Bundle bundle = this.getArguments();
	        ids = bundle.getString("ids");
	        // A space becomes %20 and a hyphen becomes %27, so an id like "12 a" is sent as
	        // "12%20a"; the escaped form is also what favourites use as their key.
	        ids = ids.replace(" ", "%20");
	        ids = ids.replace("-", "%27");
	        
	        initTypeFace(getActivity());
		    iinitTypeFace(getActivity());
	        
	        // Must come after the typefaces are loaded, because onPostExecute applies typeFace and
	        // itypeFace to the views it fills.
	        loadingPopup(); 
	        
	    }
	   
	   
	   /**
	    * Starts one download: it shows a cancelable progress dialog, reads the language setting,
	    * and runs a new GetData on the details URL. onPostExecute dismisses the dialog when the
	    * task finishes.
	    */
	   private void loadingPopup()
		 { 
			   final GetData obj = new GetData();
			   dialog = ProgressDialog.show(getActivity(), "", "Loading recipe details...", true);
		       dialog.setContentView(R.layout.custom_progress_dialog);
		       dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		       dialog.setCancelable(true);
		       dialog.setCanceledOnTouchOutside(false);
		       // Backing out of the progress dialog cancels the download and pops this fragment
		       // off the back stack. A cancelled AsyncTask does not call onPostExecute, so the
		       // screen is never filled.
		       dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		       {
		           @Override
		           public void onCancel(DialogInterface dialog1)
		           {
		        	   obj.cancel(true);
		        	   FragmentManager fm = getActivity().getFragmentManager();
					   fm.popBackStack();
		           }
		       });
		       
		       
			   // Row 1 of DBHelper's data is read, and its column 1 is sent as the lang parameter;
			   // the cursor is closed at once because only that one value is needed.
			   Cursor rs = mydb.getData(1);
		       rs.moveToFirst();
		       final String lang = rs.getString(1);
		       rs.close();
		       // The query carries the escaped id and the language value; the reply must be a JSON
		       // object with a "data" array, as parsed in doInBackground.
		       String urls = "http://recipes.example/recipes3/pizza/searchdetails.php?"+"id="+ids+"&lang="+lang;	
		       task = obj;
			   obj.execute(urls);
		 }
	   
	   /**
	    * Adapters are detached only for lists that were actually given one; which ones exist
	    * depends on whether the load succeeded and on the language branch in onPostExecute.
	    */
	   @Override
		public void onDestroy() 
	    {
			if(adapter != null){
				list.setAdapter(null);
			}
			if(ingadapter != null){
				inglist.setAdapter(null);
			}
			if(ingtextlistadapter != null){
				inglist.setAdapter(null);
			}
			// A load still running would write into views that are gone with this screen.
			if(task != null){
				task.cancel(true);
			}
			super.onDestroy();
		}
	   
	   /**
	    * Catches every failure, so a missing font asset leaves the typeface null instead of
	    * stopping the screen.
	    */
	   public static void initTypeFace(Context context) {
	        try {
	            typeFace = Typeface.createFromAsset(context.getAssets(), "Nexa_Light.otf");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	   public static void iinitTypeFace(Context context) {
	        try {
	            itypeFace = Typeface.createFromAsset(context.getAssets(), "iowan.ttf");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	   
	   /**** Method for Setting the Height of the ListView dynamically.
		 **** Hack to fix the issue of not showing all the items of the ListView
		 **** when placed inside a ScrollView  ****/
		public void setListViewHeightBasedOnChildren(ListView listView) {
		    // Sizes a ListView to its full content height. Each adapter row is built, measured at
		    // most the list's width, and its height is summed with the list padding and the
		    // dividers between rows. Example: three 50px rows, 10px top and bottom padding and a
		    // 2px divider give 20 + 150 + 2*2 = 174px. Rows are built with null convertView, so
		    // the cost grows with the item count.
		    ListAdapter listAdapter = listView.getAdapter(); 
		    if (listAdapter == null) 
		        return;
		 
		    // AT_MOST with the current width lets rows wrap their text to the real width. If the
		    // list has not been laid out yet, the width is 0.
		    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		    int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		    View view = null;
		    for (int i = 0; i < listAdapter.getCount(); i++) {
		        view = listAdapter.getView(i, null, listView);
		        if (view != null) {
		            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		 
		            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
		            totalHeight += view.getMeasuredHeight();
		        }
		    }
		    
		    ViewGroup.LayoutParams params = listView.getLayoutParams();
		    // There are count-1 dividers, one between each pair of rows.
		    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		    listView.setLayoutParams(params);
		    listView.requestLayout();
		}
		
	   
		 // Invoke displayInterstitial() when you are ready to display an interstitial.
		 public void displayInterstitial()
		 {
			    // isLoaded guards against showing before the ad is ready; show() displays it full
			    // screen over the activity.
			    if (interstitial.isLoaded())
			    {
			    	interstitial.show();
			    }
		 }
	   
		 
	   
		/**
		 * Inner (non-static) task, so it writes straight into the fragment's fields. The result
		 * string is only a status flag: "" means the fields were filled, and null means any
		 * failure, which makes onPostExecute show the error dialog.
		 */
		public class GetData extends AsyncTask<String, Void, String >
		   {
		      @Override 
		      protected String doInBackground(String... params) 
		      {
		    	 BufferedReader reader =null;
		         StringBuffer sb;
		         
		    	  try {
		                     //defines the connection
		                     HttpClient client = new DefaultHttpClient();
		                     URI uri = new URI(params[0]);
		                     HttpGet get = new HttpGet(uri);
		            HttpResponse response = client.execute(get);
		            //get data as input stream
		   						InputStream in = response.getEntity().getContent();
		   						//convert to string
		   						reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		   						sb = new StringBuffer("");
		   						String line = "";
		   						// readLine drops line terminators, so the body is joined into one
		   						// line; that is harmless for JSON, where newlines are only
		   						// whitespace.
		   						while((line = reader.readLine()) != null)
		   						{
		   					       sb.append(line);
		   					    }
		   		    		    reader.close();
		   		    		    String data = sb.toString();
		   		    		   
		   		    		  // JSON
		   		    		  final JSONObject fulldata=new JSONObject(data);
		   		    		  
		   		    		  // A missing "data" key or a non-array value throws and is caught by
		   		    		  // the general catch, so the call returns null.
		   		    		  JSONArray recipedata = (JSONArray)fulldata.get("data");
		   		                		// Every field is reset before appending, so a retry does
		   		                		// not add onto text from an earlier response.
		   		                		imageurl = "";
		   		                		name = "";
		   		                		tduration = "";
		   		                		description = "";
		   		                		ingradiants = "";
		   		                		servings = "";
		   		                		calories = "";
		   		                		nutritionalfacts = "";
		   		                		ln = "";
		   		                		
		       				    // Each array element's values are appended to the matching field
		       				    // with no separator, so an empty array leaves every field "" and
		       				    // still counts as success. Any element missing a key, or holding a
		       				    // non-string value, throws and ends in null.
		       				    for (int j = 0; j<recipedata.length(); j++)
		       				    {
		       					    JSONObject sobj = (JSONObject)recipedata.get(j);
		       					   
		       					    name+=(String)sobj.get("name");
		       					    imageurl+=(String)sobj.get("imageurl");
		       					    description+=(String)sobj.get("description");
		       					    ingradiants+=(String)sobj.get("ingradiants");
		       					    tduration += (String)sobj.get("tduration");
		       					    servings += (String)sobj.get("servings");
		       					    calories += (String)sobj.get("calories");
		       					    nutritionalfacts += (String)sobj.get("nutritionalfacts");
		       					    ln += (String)sobj.get("ln");
		       					    
		       					   
		       			        }
		       				    
		       				    // Rewrites the size markers in the image URL, in both the query
		       				    // style and the path style: "width=266&height=182" becomes
		       				    // "width=615&height=460", and "w_266,h_182" becomes "w_615,h_460".
		       				    // The patterns have no regex metacharacters, so replaceAll works
		       				    // as a literal replace here.
		       				    imageurl = imageurl.replaceAll("width=266","width=615");
		       				    imageurl = imageurl.replaceAll("height=182","height=460");
		       				    
		       				    imageurl = imageurl.replaceAll("w_266","w_615");
		       				    imageurl = imageurl.replaceAll("h_182","h_460");
		   		    		  
		   		    		    
		   		                // The empty string is the success signal that onPostExecute tests
		   		                // against null; the data itself travels in the fields.
		   		                return "";
		            
		            
		                  }catch (URISyntaxException e) {
		                     // Each failure returns null, so the user sees the same
		                     // connection-error dialog whatever the cause.
		                     e.printStackTrace();
		                     return null;
		                   } catch (ClientProtocolException e) {
		                     e.printStackTrace();    
		                     return null;
		                   } catch (IOException e) {
		                     e.printStackTrace();
		                     return null;
		                   }
		                   catch(Exception e)
		                   {
		                	   // JSON and cast errors land here without a stack trace, and give
		                	   // the same null result as network errors.
		                	   return null;
		                   }
		                   
		                   finally
		                   {
		                	   // Closing an already closed BufferedReader does nothing, so the
		                	   // second close after the success path is harmless; it matters when
		                	   // an exception came before the first close.
		                	   try
		                	   {
		                	   if(reader != null){reader.close();}
		                	   }
		                	   catch(Exception e)
		                   	   {}
		                   }
		      }
		      
		      /**
		       * Runs on the UI thread after doInBackground, and only if the task was not
		       * cancelled. AsyncTask makes the fields written in the background visible here.
		       */
		      @Override
			    protected void onPostExecute(String result) 
			    {
				       super.onPostExecute(result);
				       // The dialog's window may already be gone, for example if the activity was
				       // torn down, so a failed dismiss is only logged.
				       try {
				           dialog.dismiss();
				       } catch (final Exception e) {
				          Log.e(e.getClass().getName(), e.getMessage(), e);
				       }
				      
				      // null means the download or parsing failed. The dialog offers four choices:
				      // go to FindPeopleFragment, go to ShoppinglistFragment, retry, or close the
				      // activity.
				      if (result == null) 
				       {
				    // custom dialog
				    	  final Dialog conprob = new Dialog(getActivity());
				    	  conprob.setContentView(R.layout.custom_offline_alertbox);
				    	  conprob.setTitle("Connection Error!");
				       // If any of the four views is missing, the empty catch skips the remaining
				       // listeners, but the dialog is still shown below.
				       try{
				    	  TextView item1 = (TextView) conprob.findViewById(R.id.item9);
				          item1.setOnClickListener(new View.OnClickListener() {
				                @Override
				                public void onClick(View v) {
				                	
				                	Fragment findpeople = new FindPeopleFragment();
									FragmentManager fragmentManager = getActivity().getFragmentManager();
									// popBackStack only queues a pop and does not change the count
									// at once, so this loop queues one pop per entry and clears
									// the whole stack before the replace.
									for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
										fragmentManager.popBackStack();
									}
									fragmentManager.beginTransaction().replace(R.id.frame_container, findpeople).commit();
				                   
					    			try{conprob.dismiss();}catch(final Exception e){Log.e(e.getClass().getName(), e.getMessage(), e);}
				                }
				            }); 
				          TextView item2 = (TextView) conprob.findViewById(R.id.item10);
				          item2.setOnClickListener(new View.OnClickListener() {
				                @Override
				                public void onClick(View v) {
				                	
				                	Fragment shoplist = new ShoppinglistFragment();
									FragmentManager fragmentManager = getActivity().getFragmentManager();
									for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
										fragmentManager.popBackStack();
									}
									fragmentManager.beginTransaction().replace(R.id.frame_container, shoplist).commit();
				                   
					    			try{conprob.dismiss();}catch(final Exception e){Log.e(e.getClass().getName(), e.getMessage(), e);}
				                }
				            });  
				          TextView item3 = (TextView) conprob.findViewById(R.id.item11);
				          item3.setOnClickListener(new View.OnClickListener() {
				                @Override
				                public void onClick(View v) {
				                	
				                	// Repeats loadingPopup's steps with a fresh GetData, since a
				                	// finished AsyncTask cannot be executed again. Storing it in
				                	// task lets onDestroy cancel the retry too.
				                	final GetData obj = new GetData();
				         		    dialog = ProgressDialog.show(getActivity(), "", "Loading recipe details...", true);
				         		    dialog.setContentView(R.layout.custom_progress_dialog);
				         		    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				         		    dialog.setCancelable(true);
				         		    dialog.setCanceledOnTouchOutside(false);
				         		    dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				         		    {
				         		        @Override
				         		        public void onCancel(DialogInterface dialog1)
				         		        {
				         		     	   obj.cancel(true);
				         		     	   FragmentManager fm = getActivity().getFragmentManager();
				         		     	   fm.popBackStack();
				         		        }
				         		    });
				         		    
				         		    
				         			Cursor rs = mydb.getData(1);
				         		    rs.moveToFirst();
				         		    final String lang = rs.getString(1);
				         		    rs.close();
				         		    String urls = "http://recipes.example/recipes3/pizza/searchdetails.php?"+"id="+ids+"&lang="+lang;	
				         		    task = obj;
				         			obj.execute(urls);
				         			try{conprob.dismiss();}catch(final Exception e){Log.e(e.getClass().getName(), e.getMessage(), e);}
				                }
				            });
				          TextView item4 = (TextView) conprob.findViewById(R.id.item12);
				          item4.setOnClickListener(new View.OnClickListener() {
				                @Override
				                public void onClick(View v) {
				                	try{conprob.dismiss();}catch(final Exception e){Log.e(e.getClass().getName(), e.getMessage(), e);}
				                	// finish closes the whole host activity, not just this
				                	// fragment.
				                	getActivity().finish();
				                }
				            });
				       }
				       catch(Exception e){}
				          // Shown outside the try, so the user always gets the dialog even if
				          // wiring a listener failed.
				          conprob.show();
				       
				       }
				       else
				       {
				    	  // With a single data element and no "xstream" in the text, each split
				    	  // returns a one-element array holding the whole string.
				    	  mname = name.split("xstream");
				    	  mimageurl= imageurl.split("xstream");
				    	  
				          TextView tservings = (TextView)getView().findViewById(R.id.sertext);
				          tservings.setText(servings); 
				          TextView tcalories = (TextView)getView().findViewById(R.id.caltext);
				          tcalories.setText(calories);
				          
				          TextView tservings2 = (TextView)getView().findViewById(R.id.sertext2);
				          tservings2.setText("SERVINGS"); 
				          TextView tcalories2 = (TextView)getView().findViewById(R.id.caltext2);
				          tcalories2.setText("CALORIES");
				          
				          ImageView iv1 = (ImageView)getActivity().findViewById(R.id.imageView1);
				          iv1.setImageResource(R.drawable.calory);
				          ImageView iv2 = (ImageView)getActivity().findViewById(R.id.imageView2);
				          iv2.setImageResource(R.drawable.serves);
				          
				          
				         // Split when the screen is filled, not when the dialog opens. Entries 0
				         // to 7 fill the eight rows in a fixed order, Total Fat through Protein.
				         final String[] nutritionalfactstr = nutritionalfacts.split("<br>");  
				         
				         LinearLayout nutfacts = (LinearLayout)getActivity().findViewById(R.id.nutfacts);
				         nutfacts.setBackgroundColor(Color.parseColor("#DDDDDD"));
				         nutfacts.setOnClickListener(new View.OnClickListener()
				          {
				               @Override
				               public void onClick(View v) 
				               {
				              	   // Print facts onto alert box
				            			// custom dialog
				            			final Dialog nutdialog = new Dialog(getActivity());
				            			nutdialog.setContentView(R.layout.custom_alertbox);
				            			nutdialog.setTitle("Nutritional Facts");
				            			// With fewer than eight pieces, indexing past the end
				            			// throws. The empty catch then leaves the later rows as
				            			// the layout defines them, and the dialog still opens.
				            			try{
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
				            				
				            			}catch(Exception e){}
				            			 
				            			nutdialog.show();
				            		  
				              }
				              });
				          
				          TextView ting = (TextView)getView().findViewById(R.id.textView4);
				          ting.setText("Ingredients");
				          ting.setTypeface(typeFace);
				          ting.setTextColor(Color.parseColor("#210B61"));
				          ting.setTextSize(25);
				          
				          TextView tpre = (TextView)getView().findViewById(R.id.textView5);
				          tpre.setText("Directions");
				          tpre.setTypeface(typeFace);
				          tpre.setTextColor(Color.parseColor("#210B61"));
				          tpre.setTextSize(25);
				          
				          // An empty duration leaves the duration view exactly as the layout set
				          // it.
				          if(!tduration.equals("")) {
				            TextView ttduration = (TextView)getView().findViewById(R.id.textView1);
				            ttduration.setText(tduration.toUpperCase());
				            // Bold is applied to itypeFace; if that font failed to load, the
				            // default typeface is used in bold.
				            ttduration.setTypeface(itypeFace, Typeface.BOLD);
				            ttduration.setTextColor(Color.parseColor("#FFFFFF"));
				            ttduration.setTextSize(13);
				          }
				          
				          // ln comes from the response. Only "en" gets the itemised ingredient
				          // list with parsed names; any other value, including several elements
				          // joined together, takes the plain-text branch.
				          if(ln.equals("en")) {
				        	 ingradiants = ingradiants.replaceAll("&#34;", "\"");
				        	 ingradiants = ingradiants.replaceAll("&#39;", "'");
				        	 ingradiants = ingradiants.replaceAll("&#174;", " ");
					          
					          // Drops the first five characters of the ingredient text before
					          // splitting; text shorter than five characters throws
					          // StringIndexOutOfBoundsException here, on the UI thread.
					          ingradiants = ingradiants.substring(5);
					          
					          // Both arrays come from the same split, so data[k] is always the
					          // cleaned form of ingradiantslist[k]. The adapter gets the shown
					          // lines and their cleaned names in step.
					          final String ingradiantslist[] = ingradiants.split("<br>");
					          String data[] = ingradiants.split("<br>");
					          // Reduces each line to lowercase words. Units, preparation words and
					          // fillers are removed only when a space is on both sides, so a word
					          // at the very start or end stays: "salt to taste" keeps "to taste".
					          // Example: "2 cups chopped tomatoes (about 3)" becomes "2 chopped
					          // tomatoes (about 3)", then "2 tomatoes (about 3)"; the parenthesis
					          // rule then gives "2 tomatoes ", and the letter filter gives "
					          // tomatoes ".
					          for(int mPosition=0;mPosition<data.length;mPosition++)
					          {
					        	  data[mPosition] = data[mPosition].toLowerCase();
					        	  data[mPosition] = data[mPosition].replaceAll(" cups "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" cup "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" tablespoons "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" tablespoon "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" teaspoons "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" teaspoon "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" pinch "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" ounces "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" ounce "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" packages "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" package "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" count "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" box "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" lbs "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" lb "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" ml "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" litres "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" litre "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" medium "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" melted "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" softened "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" instant "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" chopped "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" medium "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" peeled "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" sliced "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" coarsely "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" drained "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" rinsed "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" split "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" to taste "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" grated "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" cut in half "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" diced "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" rinsed "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" roasted "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" roast "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" crumbled "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" minced "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" beaten "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" seeded "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" about "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" for "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" and "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" or "," ");
					        	  data[mPosition] = data[mPosition].replaceAll(" of "," ");
					        	  // The lazy .*? removes each parenthesised part separately, so "a
					        	  // (x) b (y)" becomes "a  b " and not "a ".
					        	  data[mPosition] = data[mPosition].replaceAll("\\(.*?\\)", "");
					        	  // Runs last, after the word rules, so digits and punctuation
					        	  // next to words no longer block matches above; a line may end up
					        	  // empty or spaces only.
					        	  data[mPosition] = data[mPosition].replaceAll("[^a-z ]", "");
					          }
					          
					          
					          inglist=(ListView)getActivity().findViewById(R.id.inglist);
					          ingadapter=new CustomIngAdapter(getActivity(),ingradiantslist,ids,name,data);
					          inglist.setAdapter(ingadapter);
					          
					          // Only the itemised English list is resized to its full height; the
					          // text adapter in the other branch keeps the layout's height.
					          setListViewHeightBasedOnChildren(inglist); 
					          
				        	} else {
				        		
					        	 // The ingradiants field is changed in place, so sharing and
					        	 // favourites later use this newline form rather than the raw
					        	 // markup.
					        	 ingradiants = ingradiants.replaceAll("<br>","\n\n");  
					        	 ingradiants = ingradiants.replaceAll("<br >","\n\n");  
					        	 ingradiants = ingradiants.replaceAll("<BR>","\n\n");  
					        	 ingradiants = ingradiants.replaceAll("<BR >","\n\n");  
					        	 ingradiants = ingradiants.replaceAll("&#34;", "\"");
					        	 ingradiants = ingradiants.replaceAll("&#39;", "'");
					        	 ingradiants = ingradiants.replaceAll("&#174;", " ");
						          
					        	 	inglist=(ListView)getActivity().findViewById(R.id.inglist);
							          ingtextlistadapter=new CustomIngTextlistAdapter(getActivity(),ingradiants);
							          inglist.setAdapter(ingtextlistadapter);
				        	}
					          
					          
					          // The description gets the same line-break and entity handling as
					          // the ingredients; both the share text and the saved favourite use
					          // the converted text.
					          TextView tdescription = (TextView)getView().findViewById(R.id.textView3);
					          
					          description = description.replaceAll("<br>","\n\n");  
					          description = description.replaceAll("<br >","\n\n");  
					          description = description.replaceAll("<BR>","\n\n");  
					          description = description.replaceAll("<BR >","\n\n");  
					          
					          description = description.replaceAll("&#34;", "\"");
					          description = description.replaceAll("&#39;", "'");
					          description = description.replaceAll("&#174;", " ");
					          tdescription.setText(description);
					          tdescription.setBackgroundColor(Color.parseColor("#DDDDDD"));
					          tdescription.setTypeface(itypeFace);
					          tdescription.setTextSize(20);
					          
					          b2.setBackgroundResource(R.drawable.sharebtn);
					          
					          // The share text is built at click time from the current fields, so
					          // it reflects all the rewriting above. In the English branch the
					          // remaining <br> tags become single newlines; in the other branch
					          // they were already converted.
					          b2.setOnClickListener(new Button.OnClickListener() {

				                  @Override
				                  public void onClick(View arg0) {

				                	  	 Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						                 sharingIntent.setType("text/plain");
						                 String shareBody = name+"\n_________________________________\n\n\nINGREDIANTS\n_________________________________\n\n"+ingradiants.replaceAll("<br>","\n")+"\n\nDIRECTIONS\n_________________________________\n\n"+description+"\n_________________________________\n\nFind more interesting recipes at : https://play.google.com/store/apps/developer?id=Example Apps";
						                 sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
						                 startActivity(Intent.createChooser(sharingIntent, "Share via"));
				                  }
				              });

				    		            
				    		            
					          // Lazyimg receives the split image URLs and names; matching entries
					          // are only guaranteed when both fields hold the same number of
					          // "xstream" parts.
					          list=(ListView)getView().findViewById(R.id.list);
					          adapter=new Lazyimg(getActivity(), mimageurl, mname);
					          list.setAdapter(adapter);
					          
					         // Any stored row for this id sets the favrg background at load time,
					         // and none sets favr; the click handler below keeps the background in
					         // step with the database.
					         int count = db.getrecipeCount(ids);
							 
							    if(count>0)
							    {
							    	b1.setBackgroundResource(R.drawable.favrg);
							    }
							    else
							    {
							    	b1.setBackgroundResource(R.drawable.favr);
							    }
					          b1.setOnClickListener(new Button.OnClickListener() {

					                  @Override
					                  public void onClick(View arg0) {
					                	  
					                	 // The count is read again on each click, so the toggle
					                	 // follows the database even after changes made elsewhere.
					                	 int count = db.getrecipeCount(ids);
										 
										    if(count>0)
										    {
										    	b1.setBackgroundResource(R.drawable.favr);
										    	// Integer.parseInt needs ids to be all digits after
										    	// escaping; an id that had a space or hyphen becomes
										    	// %20 or %27 and makes this throw
										    	// NumberFormatException, and so does the add below.
										    	db.deleteContact(new Contact(Integer.parseInt(ids),"name","image","dur","ing","dir","ser","cal","nut"));
										    }
										    else
										    {
										    	b1.setBackgroundResource(R.drawable.favrg);
										    	db.addContact(new Contact(Integer.parseInt(ids),name,imageurl,tduration,ingradiants,description,servings,calories,nutritionalfacts));
										    }
					                  }
					              });
				       }
				    }
		    }
	   }
