/*
 * Fragment that shows the files in AppUtils.RootDirectoryWhatsappShow as a two-column grid, with
 * an empty-state view when the folder is empty. It loads once when its view is created, and then
 * again only on swipe-to-refresh or when the BlurCreator dialog opened for a tapped file is
 * dismissed; it does not reload on resume. It keeps no activity reference and uses getActivity at
 * each call.
 */
package com.torlera.snaptubealt.AppFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.torlera.snaptubealt.AppAdapters.AppRecentAdapter;
import com.torlera.snaptubealt.AppInterfaces.FileClickInterface;
import com.torlera.snaptubealt.AppUtilities.AppUtils;
import com.torlera.snaptubealt.BlurCreator;
import com.torlera.snaptubealt.R;
import com.torlera.snaptubealt.databinding.WhatsappAllFragmentBindingImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AppWhatsappFragments extends Fragment implements FileClickInterface, BlurCreator.BlurDialogChangeListener {

    private WhatsappAllFragmentBindingImpl binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.whatsapp_all_fragment, container, false);
        initViews();
        return binding.getRoot();
    }


    private void initViews() {
        // Runs only after the binding field is set in onCreateView, which getAllFiles depends on.
        getAllFiles();

        binding.swipetoref.setOnRefreshListener(() -> {
            getAllFiles();
            // The load is synchronous, so the spinner can be stopped straight after.
            binding.swipetoref.setRefreshing(false);
        });
    }

    private void getAllFiles() {
        File[] files = AppUtils.RootDirectoryWhatsappShow.listFiles();

        // If the folder is missing or unreadable, listFiles returns null and the grid keeps
        // whatever it showed before.
        if (files != null) {

            if (files.length != 0) {
                binding.nothingView.setVisibility(View.GONE);
            } else {
                binding.nothingView.setVisibility(View.VISIBLE);
            }

            ArrayList<File> fileList = new ArrayList<>(Arrays.asList(files));

            // Each load builds a new adapter and a new two-column GridLayoutManager; with 5 files
            // the grid has 3 rows, the last holding one item.
            AppRecentAdapter finalAdapter = new AppRecentAdapter(getActivity(), fileList, this);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            binding.facebookDownRv.setAdapter(finalAdapter);
            binding.facebookDownRv.setLayoutManager(layoutManager);


        }


    }

    @Override
    public void getPosition(int position, File file) {
        // Opens a BlurCreator dialog for the tapped file via the framework fragment manager, with
        // this fragment as its dismiss listener.
        BlurCreator blurCreator = new BlurCreator(getActivity(), file, this);
        blurCreator.show(getActivity().getFragmentManager(), "blur");
    }


    @Override
    public void onDialogDismiss() {
        // Reloads once the dialog closes so the grid matches the folder.
        getAllFiles();

    }
}
