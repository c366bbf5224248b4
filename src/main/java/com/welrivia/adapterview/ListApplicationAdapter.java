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
 * Adapter for the vertical list of advertised apps; each row opens the app's store page when
 * clicked.
 */
public class ListApplicationAdapter extends ArrayAdapter<AppInfo> {

    private Activity activity;
    private List<AppInfo> listApp = new ArrayList<AppInfo>();
    private LayoutInflater inflater;
    private int layoutResource;
    private ImageLoaders loader;

    /**
     * list application ads view for render data list appliction ads
     * 
     * @param mActivity
     * @param resource
     * @param objects
     */
    public ListApplicationAdapter(Activity mActivity, int resource, List<AppInfo> objects) {
        super(mActivity, resource, objects);
        this.activity = mActivity;
        this.inflater = LayoutInflater.from(mActivity);
        this.layoutResource = resource;
        // Keeps the list it is given, so getCount and getItem read the caller's list directly.
        this.listApp = objects;
        this.loader = new ImageLoaders(activity, null);

        // initialize imageloader view image for view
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

        if (convertView == null) {
            // attachToRoot is false because the list adds the returned row itself.
            root = inflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder(root);
            root.setTag(holder);
        } else {
            root = convertView;
            // A recycled row carries the holder stored in its tag when it was first inflated.
            holder = (ViewHolder) root.getTag();
        }

        holder.setContentItem(listApp.get(position));
        return root;
    }

    private class ViewHolder {
        ImageView imageIconApp;
        TextView nameApp;
        TextView desciptionAds;
        LayoutRipple layoutItem;
        public ViewHolder(View view) {
            imageIconApp = (ImageView) view.findViewById(R.id.image_icon_app);
            nameApp = (TextView) view.findViewById(R.id.text_name_app);
            desciptionAds = (TextView) view.findViewById(R.id.text_description_list_ad);
            layoutItem = (LayoutRipple)view.findViewById(R.id.item_list_app_ads);
        }

        // method set content view
        public void setContentItem(final AppInfo app)
        {
            // Rows are recycled, so icon, texts and click listener are all set again for the
            // current app.
            loader.displayImage(app.getUrlIcon(), imageIconApp);
            // Unlike the grid adapter, an empty name is shown as it is, with no "Unknown"
            // fallback.
            nameApp.setText(app.getNameApp());
            desciptionAds.setText(app.getDescriptionApp());
            desciptionAds.setTypeface(FontsUtility.getTypefaceRobotoItalic(activity));
            if(layoutItem!=null)
            {
                setRippleSpeed(layoutItem);
            }
            
            //event when user click item for start intent to app google play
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
     * method set origin ripple speed for item view.
     * when the item was created ripple auto ripple time.
     * this event for resize ripple speed.
     * 
     * @param layoutRipple parrent layout for item view
     */
	private void setRippleSpeed(final LayoutRipple layoutRipple)
    {
       
            // Posted so the speed is set after the view is attached; each list item gets the same
            // ripple speed of 30.
            layoutRipple.post(new Runnable() {
                @Override
                public void run() {
                    //here we can set a new ripple speed.
                	layoutRipple.setRippleSpeed(30);
                    
                }
            });

    }
   
}
