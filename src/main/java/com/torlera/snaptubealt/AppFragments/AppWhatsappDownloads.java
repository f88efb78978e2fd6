/*
 * Fragment that lists the files in AppUtils.RootDirectoryWhatsappShow in a RecyclerView and shows
 * an empty-state view when there are none. Every resume, swipe-to-refresh and dismissal of the
 * BlurCreator dialog for a tapped file runs getAllFiles, which builds a new adapter from a fresh
 * listing. onCreateView must have inflated the binding before then, since getAllFiles writes into
 * it directly.
 */
package com.torlera.snaptubealt.AppFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.torlera.snaptubealt.AppActivities.GalleryAct;
import com.torlera.snaptubealt.AppAdapters.AppRecentAdapter;
import com.torlera.snaptubealt.AppInterfaces.FileClickInterface;
import com.torlera.snaptubealt.AppUtilities.AppUtils;
import com.torlera.snaptubealt.BlurCreator;
import com.torlera.snaptubealt.R;
import com.torlera.snaptubealt.databinding.HistoryFragmentBindingImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AppWhatsappDownloads extends Fragment implements FileClickInterface, BlurCreator.BlurDialogChangeListener {

    private GalleryAct activity;

    private HistoryFragmentBindingImpl binding;

    /**
     * Puts the given string under key "m" in the arguments bundle, which the framework keeps
     * across recreation.
     */
    public static AppWhatsappDownloads newInstance(String m) {
        AppWhatsappDownloads fragment = new AppWhatsappDownloads();
        Bundle bundle = new Bundle();
        bundle.putString("m", m);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a GalleryAct; this reference is the
        // adapter's context.
        this.activity = (GalleryAct) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the current host before reloading, so each new adapter is built with the live
        // activity.
        this.activity = (GalleryAct) getActivity();
        getAllFiles();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.history_fragment, container, false);

        initViews();
        return binding.getRoot();
    }

    private void initViews() {

        binding.swiperefresh.setOnRefreshListener(() -> {

            // The listing runs synchronously, so the spinner is stopped right after it finishes.
            getAllFiles();
            binding.swiperefresh.setRefreshing(false);
        });
    }

    private void getAllFiles() {
        File[] files = AppUtils.RootDirectoryWhatsappShow.listFiles();
        // When the folder is missing or unreadable listFiles returns null, and the list on screen
        // is left unchanged.
        if (files != null) {
            if (files.length != 0) {
                binding.nothingView.setVisibility(View.GONE);
            } else {
                binding.nothingView.setVisibility(View.VISIBLE);
            }
            // Copied into an ArrayList because Arrays.asList is fixed-size; the order is whatever
            // listFiles returns.
            ArrayList<File> fileList = new ArrayList<>(Arrays.asList(files));
            AppRecentAdapter adapter = new AppRecentAdapter(activity, fileList, this);
            binding.rvFileList.setAdapter(adapter);
        }

    }

    @Override
    public void getPosition(int position, File file) {
        // Shows a BlurCreator dialog for the tapped file through the framework fragment manager,
        // with this fragment as its dismiss listener.
        BlurCreator blurCreator = new BlurCreator(getActivity(), file, this);
        blurCreator.show(getActivity().getFragmentManager(), "blur");
    }

    @Override
    public void onDialogDismiss() {
        // Reloads after the dialog closes so the list shows the folder as it now is.
        getAllFiles();

    }
}
