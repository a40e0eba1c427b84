/*
 * Lists the video files in the FacebookVideos folder on external storage and shows each one with a
 * thumbnail, its name and the day it was last modified; the user can tap a row to play it or
 * delete it. onCreate reads the folder once into myList. CategoryAdapter holds that same list
 * object, so deletions made from its confirm dialog also change the list that the item-click
 * listener reads. A banner ad is requested at start, and an interstitial is loaded and shown as
 * soon as it arrives, both on opening the screen and again after each deletion. Only bare file
 * names are stored, and the full path is rebuilt from the fixed folder wherever a file is read,
 * played or deleted.
 */
package com.jalrazo.apps.fbvideo.downloader.free;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class DownloadFileList extends ActionBarActivity {

    ListView downloadlist;
    /**
     * File names in display order. The adapter holds this same object rather than a copy, so
     * positions from the list view index it directly.
     */
    private List<String> myList = new ArrayList<>();
    CategoryAdapter categoryAdapter;
    TextView emptytest;
    String VideoURL;
    public Toolbar mToolbar;
    InterstitialAd interstitialAd;
    AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_video_list);
        adView = (AdView) findViewById(R.id.adView);
        emptytest = (TextView) findViewById(R.id.emptytest);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setTitle("All Downloaded Video List");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        footerBannerAdds();
        getinterstitialAd();
        downloadlist = (ListView) findViewById(R.id.videolist);
        // Every place that touches a file rebuilds its path from this same folder plus the stored
        // name, so the folder and the rows must stay in step.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FacebookVideos";
        File folder = new File(path);
        // A missing folder shows the empty message and hides the list. An existing but empty
        // folder shows the message and leaves the list visible with no rows.
        if (!folder.exists()) {
            emptytest.setVisibility(View.VISIBLE);
            downloadlist.setVisibility(View.GONE);
        } else {
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // case falls into the empty-message branch below.
            File[] listfile = folder.listFiles();
            if (listfile != null && listfile.length > 0) {
                for (int i = 0; i < listfile.length; i++) {
                    String filename = listfile[i].getName();
                    myList.add(filename);
                }
                // Reverses whatever order listFiles returned; no sort by name or date is done
                // here.
                Collections.reverse(myList);
            } else {
                emptytest.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is built on every path, so with no folder it simply receives an empty list.
        categoryAdapter = new CategoryAdapter(this.getApplicationContext(), myList);
        downloadlist.setAdapter(categoryAdapter);
        // Item click plays the selected video
        downloadlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid after deletions because deleteItem removes from this same list and then
                // refreshes the view, keeping positions aligned.
                String filename = myList.get(position);
                Intent intent = new Intent(DownloadFileList.this.getApplicationContext(), VideoPlaying.class);
                intent.putExtra("filename", filename);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the footer banner with the emulator registered as a test device, so runs on an
     * emulator get test ads.
     */
    private void footerBannerAdds() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Each call makes a new InterstitialAd and replaces the field. It runs in onCreate and again
     * after every confirmed delete.
     */
    private void getinterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        String interstitialAdid = getString(R.string.interstitialid);
        interstitialAd.setAdUnitId(interstitialAdid);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            // The ad is shown as soon as it loads, with no user action needed.
            public void onAdLoaded() {
                displayInterstitial();
            }
            private void displayInterstitial() {

                // Guards show() so it only runs on a loaded ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public class CategoryAdapter extends BaseAdapter {
        Context context;
        ViewHolder holder = null;
        List<String> data = new ArrayList<>();
        HashMap<String, String> resultp = new HashMap<>();
        LayoutInflater inflater;
        String UserID;
        ProgressBar progressBar;
        private ProgressDialog pDialog;

        public CategoryAdapter(Context applicationContext, List<String> taglist) {
            this.context = applicationContext;
            // Keeps a reference to the caller's list, so removals here are seen by
            // DownloadFileList.myList too.
            data = taglist;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View row, ViewGroup parent) {
            // A null row means nothing can be recycled: it is inflated once and its child views
            // are cached in a ViewHolder on the tag. Recycled rows reuse that holder.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.cate_row, null);
                holder = new ViewHolder();
                holder.tagname = (TextView) row.findViewById(R.id.tagname);
                holder.datename = (TextView) row.findViewById(R.id.datename);
                holder.cate_img = (ImageView) row.findViewById(R.id.imagetag);
                holder.deleticn = (ImageView) row.findViewById(R.id.delteicn);
                holder.bar = (ProgressBar) row.findViewById(R.id.progressBar1);
                progressBar = (ProgressBar) row.findViewById(R.id.progressBar1);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
                progressBar = (ProgressBar) row.findViewById(R.id.progressBar1);
            }
            holder.tagname.setText(data.get(position));
            String imagename = data.get(position);
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FacebookVideos/" + imagename;
            // The thumbnail is decoded from disk every time a row is bound. ThumbnailUtils returns
            // null when it cannot read a frame, which leaves the image empty.
            Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
            holder.cate_img.setImageBitmap(bmThumbnail);
            File videofile = new File(filePath);
            //create a new Date object using
            //the modification time of the file
            Date lastModDate = new Date(videofile.lastModified());
            // File.lastModified gives 0 for a missing file, so that row would get a date at the
            // epoch. This string is parsed back by getdate.
            String date = lastModDate.toString();
            String filedate = getdate(date);
            holder.datename.setText(filedate);
            // The listener is set again on every bind and captures this bind's position, so a
            // recycled row deletes the item it currently shows.
            holder.deleticn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    String filename = data.get(position);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadFileList.this);
                    // set title
                    alertDialogBuilder.setTitle(filename);
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Are you sure you want to delete!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    // The name is looked up again when the user confirms, using
                                    // the position captured at bind time.
                                    String filename = data.get(position);
                                    filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FacebookVideos/" + filename;
                                    File file = new File(filename);
                                    file.delete();
                                    // Removes the entry from the shared list and refreshes, so the
                                    // row disappears after the file is deleted.
                                    deleteItem(position);
                                    dialog.cancel();
                                    // Requests a fresh interstitial, which shows itself once it
                                    // loads.
                                    getinterstitialAd();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();
                }

            });

            return row;
        }

        /**
         * Every removal should go through here, because notifyDataSetChanged keeps getCount and
         * the visible rows in step with the list.
         */
        protected void deleteItem(int position) {
            data.remove(position);
            notifyDataSetChanged();
        }

        public class ViewHolder {
            TextView tagname;
            ImageView cate_img;
            ImageView deleticn;
            TextView datename;
            ProgressBar bar;
        }

        /**
         * Turns a Date.toString string into a label. For example, a file changed this calendar day
         * gives "today", one changed the previous calendar day gives "yesterday", and anything
         * older gives its yyyy-MM-dd form. The comparison is by calendar day, not by hours
         * elapsed.
         */
        private String getdate(String date) {
            Date newDate = null;
            Calendar cal = Calendar.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Date.toString() always uses English day and month names
            DateFormat simpledate = new SimpleDateFormat("EEE MMM dd hh:mm:ss Z yyyy", Locale.US);
            try {
                newDate = simpledate.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // Unparsed text is shown as it is rather than formatting a null date
                return date;
            }
            String givendate = dateFormat.format(newDate);
            // Today's day is formatted before cal is moved, because the add below changes the same
            // Calendar.
            String todayDate = dateFormat.format(cal.getTime());
            String returnadate;
            // Steps cal back one calendar day, so yesterday is the day before the current date
            // whatever the current time.
            cal.add(Calendar.DATE, -1);
            String yesterday = dateFormat.format(cal.getTime());

            // The match is on formatted day strings, so a file modified just before midnight and
            // viewed just after still reads "yesterday".
            if (givendate.equals(todayDate))
                returnadate = "today";
            else if (givendate.equals(yesterday))
                returnadate = "yesterday";
            else
                returnadate = givendate;
            return returnadate;
        }
    }
}
