/*
 * Fragment that collects the .mp4 files from the .Statuses folders of both WhatsApp and WhatsApp
 * Business on external storage and shows them in a RecyclerView, with an empty-state view when
 * none are found. getData appends the entries to statusModelArrayList, newest first within each
 * folder, with the regular folder before the Business one. A new adapter is built from that list
 * on each load. Callers must reset the list before calling getData, or the old entries are shown
 * again.
 */
package com.torlera.snaptubealt.AppFragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.torlera.snaptubealt.AppAdapters.AppWhatsappAdapter;
import com.torlera.snaptubealt.AppModels.AppWhatsappStatus;
import com.torlera.snaptubealt.R;
import com.torlera.snaptubealt.databinding.WhatsappImageFragmentBindingImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AppWhatsappVideos extends Fragment {

   WhatsappImageFragmentBindingImpl binding;
   /**
    * Holds entries from both folders in order; getData only appends to it.
    */
   ArrayList<AppWhatsappStatus> statusModelArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.whatsapp_image_fragment, container, false);
        initViews();
        return binding.getRoot();
    }

    private void initViews() {
        // Reset before each load because getData adds to the list and does not clear it.
        statusModelArrayList = new ArrayList<>();
        getData();

        binding.swiperefresh.setOnRefreshListener(() -> {
            statusModelArrayList = new ArrayList<>();
            getData();
            binding.swiperefresh.setRefreshing(false);
        });
    }


    private void getData() {
        // Paths are built from the external storage root; the leading dot marks the status folder
        // as hidden.
        String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        File targetDirectory = new File(targetPath);
        File[] allFiles = targetDirectory.listFiles();

        String targetPathB = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses";
        File targetDirectoryB = new File(targetPathB);
        File[] allFilesB = targetDirectoryB.listFiles();


        try {
            // Sorts by lastModified so the newest file comes first: a file modified at time 200
            // sorts before one modified at 100, and equal times keep no set order. If listFiles
            // returned null, this line throws NullPointerException, which the catch below absorbs.
            Arrays.sort(allFiles, (o1, o2) -> {
                if (o1.lastModified() > o2.lastModified()) {
                    return -1;
                } else if (o1.lastModified() < o2.lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            });

            for (int i = 0; i < allFiles.length; i++) {
                File file = allFiles[i];

                Uri uri = Uri.fromFile(file);

                // The test is on the URI text, so only names ending in lower-case .mp4 pass; other
                // files are skipped.
                if (uri.toString().endsWith(".mp4")) {
                    // The label uses the index in the sorted array, which also counts skipped
                    // files: with [a.jpg, b.mp4], b becomes "WhatsStatus: 2".
                    AppWhatsappStatus statusModel = new AppWhatsappStatus(
                            "WhatsStatus: " + (i + 1),
                            Uri.fromFile(file),
                            allFiles[i].getAbsolutePath(), file.getName());

                    statusModelArrayList.add(statusModel);
                }

            }

        } catch (Exception e) {
            // Any failure here, a missing folder included, skips only the regular folder, so the
            // Business folder below is still read.
            e.printStackTrace();
        }

        try {
            // Same newest-first order for the Business folder; its entries come after all of the
            // regular ones.
            Arrays.sort(allFilesB, (o1, o2) -> {
                if (o1.lastModified() > o2.lastModified()) {
                    return -1;
                } else if (o1.lastModified() < o2.lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            });
            for (int i = 0; i < allFilesB.length; i++) {
                File file = allFilesB[i];

                Uri uri = Uri.fromFile(file);

                if (uri.toString().endsWith(".mp4")) {
                    // The "WhatsStatusB" prefix tells Business entries apart, again numbered by
                    // position in the sorted array.
                    AppWhatsappStatus statusModel = new AppWhatsappStatus(
                            "WhatsStatusB: " + (i + 1),
                            Uri.fromFile(file),
                            allFilesB[i].getAbsolutePath(), file.getName());

                    statusModelArrayList.add(statusModel);
                }

            }

        } catch (Exception e) {
            // A failure in the Business folder keeps the entries already added from the regular
            // folder.
            e.printStackTrace();
        }


        // The empty state depends on the matched entries, not on the raw files, so a folder
        // holding only images still shows it.
        if (!statusModelArrayList.isEmpty()) {
            binding.nothingView.setVisibility(View.GONE);
        } else {
            binding.nothingView.setVisibility(View.VISIBLE);
        }
        // The adapter gets the list object itself; refresh assigns a new list rather than clearing
        // this one.
        AppWhatsappAdapter adapter = new AppWhatsappAdapter(getActivity(), statusModelArrayList);
        binding.rvFileList.setAdapter(adapter);
    }

}
