package com.welrivia.adapterview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.AlvoTia.libs.R;
import com.gc.materialdesign.views.LayoutRipple;
import com.welrivia.model.AppInfo;
import com.welrivia.services.ImageLoaders;
import com.welrivia.utilitys.FontsUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * class grid application adapter class that manage all view render view and interection
 * add listener on view 
 *
 */
public class GridApplicationAdapter extends ArrayAdapter<AppInfo> {

    private LayoutInflater inflater;
    private Activity activity;
    private List<AppInfo> listApp = new ArrayList<AppInfo>();
    private int layoutResource;
    private ImageLoaders loader;

    public GridApplicationAdapter(Activity mActivity, int resource, List<AppInfo> objects) {
        super(mActivity, resource, objects);

        // init data

        this.activity = mActivity;
        inflater = LayoutInflater.from(activity);
        this.layoutResource = resource;
        // Keeps the list it is given, so getCount and getItem read the caller's list directly;
        // changes to it show after notifyDataSetChanged.
        this.listApp = objects;

        loader = new ImageLoaders(activity, null);

        // Must run before any getView call, because each row calls displayImage on this loader.
        loader.init();

    }

    @Override
    public int getCount() {

        return listApp.size();

    }

    @Override
    public AppInfo getItem(int position) {

        return listApp.get(position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View root = null;
        ViewHolder holder;

        // check view for bind data
        if (convertView == null) {
            // attachToRoot is false because the grid adds the returned row itself.
            root = inflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder(root);
            root.setTag(holder);
        } else {
            root = convertView;
            // A recycled row carries the holder that was stored in its tag when it was first
            // inflated.
            holder = (ViewHolder) root.getTag();

        }

        // set content view
        holder.setContenItem(listApp.get(position));

        return root;
    }

    private class ViewHolder {
        private TextView nameAppAd;
        private TextView descriptionAd;
        private ImageView imageIconAd;
        private LayoutRipple layoutItem;

        public ViewHolder(View view) {

            // init component
            imageIconAd = (ImageView) view.findViewById(R.id.image_icon_ads);
            descriptionAd = (TextView) view.findViewById(R.id.text_description_grid_ad);
            nameAppAd = (TextView) view.findViewById(R.id.text_name_app_ads);
            layoutItem = (LayoutRipple)view.findViewById(R.id.item_grid_app_ads);

        }

        // method set content data applicaction for view
        public void setContenItem(final AppInfo app) {
            // Rows are recycled, so every field, including the click listener, is set again here
            // to replace the previous app's data.
            loader.displayImage(app.getUrlIcon(), imageIconAd);

            // An empty name shows "Unknown"; the list adapter shows the name as it is.
            if (app.getNameApp().length() > 0) {
                nameAppAd.setText(app.getNameApp());
            } else {
                nameAppAd.setText("Unknown");
            }
            if(layoutItem!=null)
            {
               setRippleSpeed(layoutItem); 
            }
            
            // set description on view 
            descriptionAd.setText(app.getDescriptionApp());
            descriptionAd.setTypeface(FontsUtility.getTypefaceRobotoItalic(activity));
            
            // set onclick on laytout application
            layoutItem.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // open the app's details page in google play
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The store page is started in a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=" + app.getPakageName()));
                        activity.startActivity(intent);
                    
                    
                }
            });

        }
    }


   
    /**
     * method set origin ripple speed for view
     * when the view created ripple auto ripple time <br>
     * the event will ressize speed ripple <br>
     *  
     * @param layoutRipple parrent view setup ripple
     */
	private void setRippleSpeed(final LayoutRipple layoutRipple)
    {
       
        
        //in order for the changes to take place only once the view is drawn the code must be run in a runnable

            //here we can set a new ripple speed.
            layoutRipple.post(new Runnable() {
                @Override
                public void run() {
                	// Posted so it runs after the view is attached; every grid item gets the same
                	// ripple speed of 30.
                	layoutRipple.setRippleSpeed(30);
                    
                }
            });

    }
   

}
