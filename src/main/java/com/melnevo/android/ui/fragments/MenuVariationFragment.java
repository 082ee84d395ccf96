/*
 * Shows one page of a pager that walks through the variation groups of a menu item. Every page
 * except the last lists one group's options, with a min/max selection title. The last page shows a
 * summary instead. Each time the last page becomes visible, it rebuilds a list of group headers
 * and the options selected so far on the earlier pages. All data comes from the fragment arguments
 * in onCreate, so the fragment must be created with those arguments set.
 */
package com.melnevo.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.ItemMinMaxConditionValidation;
import com.melnevo.android.controllers.interfaces.OnVariactionClickListener;
import com.melnevo.android.customadapters.MenuVariationAdapter;
import com.melnevo.android.customadapters.MenuVariationSummaryAdapter;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.SummaryListModel;
import com.melnevo.android.models.VariationDetailModel;
import com.melnevo.android.models.VariationListModel;
import com.melnevo.android.ui.fragments.Handler.OutletMenuFragmenHandler;

import java.util.ArrayList;
import java.util.List;

public class MenuVariationFragment extends Fragment implements OutletMenuFragmenHandler {
    private CustomTextView tvVTitle;
    private RecyclerView rvFoodMenuVariationTruck;
    private MenuVariationAdapter menuVariationAdapter;
    private DividerItemDecoration dividerItemDecoration;
    private MenuVariationSummaryAdapter menuVariationSummaryAdapter;
    private Activity activity;
    private View rootView;
    private VariationListModel listModel;
    /**
     * The total page count, including the summary page. The last index, pageSize − 1, marks the
     * summary page.
     */
    private int viewpagerPageSize;
    /**
     * Summary rows. A row with a null detail is a group header, and the rows that follow it are
     * that group's selected options.
     */
    private List<SummaryListModel> summaryListModelList = new ArrayList<SummaryListModel>();
    private List<VariationListModel> list;
    private int position = 0;
    private OnVariactionClickListener onVariactionClickListener;
    private List<VariationDetailModel> variationDetailList = new ArrayList<VariationDetailModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present, or getArguments() returns null and onCreate throws. The
        // list must also have an entry at this page's position, including on the summary page,
        // because list.get(position) runs for every page.
        list = getArguments().getParcelableArrayList("arg_menu_variation_list");
        // The click listener arrives as a Parcelable and is cast back. Selection changes on the
        // option pages are reported through it.
        onVariactionClickListener = (OnVariactionClickListener) getArguments().getParcelable("arg_variation_selectore");
        position = getArguments().getInt("arg_position");
        viewpagerPageSize = getArguments().getInt("arg_viewpager_item_size");
        listModel = list.get(position);
    }

    public MenuVariationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragmentmenuvariation, container, false);
        initControl();
        inttLayout(rootView);
        return rootView;
    }

    @Override
    public void initControl() {
        activity = getActivity();
    }

    @Override
    public void inttLayout(View view) {
        tvVTitle = (CustomTextView) view.findViewById(R.id.tvVTitle);
        rvFoodMenuVariationTruck = (RecyclerView) view.findViewById(R.id.rvFoodMenuVariationTruck);
        rvFoodMenuVariationTruck.setLayoutManager(new LinearLayoutManager(getActivity()));
        // For example, with a page size of 4, pages 0–2 show variation groups and page 3 is the
        // summary, so only page 3 hides the title.
        if (position == viewpagerPageSize - 1) {
            tvVTitle.setVisibility(View.GONE);
        } else {
            // The selection limits are passed as max first and then min.
            tvVTitle.setText(ItemMinMaxConditionValidation.getMinMaxDisplayMessage(activity, listModel.getVariation_max_selection(), listModel.getVariation_min_selection()));
            variationDetailList.clear();
            // The details are copied into this fragment's own list, and that list is what the
            // adapter holds.
            variationDetailList.addAll(listModel.getVariationDetailModel());
            menuVariationAdapter = new MenuVariationAdapter(activity, variationDetailList, listModel.getVariation_min_selection(), listModel.getVariation_max_selection(),onVariactionClickListener);
            rvFoodMenuVariationTruck.setAdapter(menuVariationAdapter);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The rootView check skips hints that arrive before onCreateView. In that case the summary
        // is built only on the next visible hint. Rebuilding on every visit picks up selections
        // changed on the other pages.
        if (rootView != null && isVisibleToUser && position == viewpagerPageSize - 1) {
            addSummaryData();
        }
    }

    private void addSummaryData() {
        summaryListModelList.clear();
        // Each earlier group adds one header row followed by its selected options. Groups with
        // page size 4 and selections of 1, 0 and 2 give 3 headers plus 3 option rows, so 6 rows in
        // all.
        for (int i = 0; i < viewpagerPageSize - 1; i++) {
            summaryListModelList.add(new SummaryListModel(null, list.get(i).getVariation_heading(), i));
            addSubSelectedItems(list.get(i).getVariation_heading(), list.get(i).getVariationDetailModel(), i);
        }

        // The adapter is created once. Later visits refill the same list instance and notify the
        // adapter, so the adapter keeps seeing current data.
        if (menuVariationSummaryAdapter == null) {
            menuVariationSummaryAdapter = new MenuVariationSummaryAdapter(activity, summaryListModelList);
            rvFoodMenuVariationTruck.setAdapter(menuVariationSummaryAdapter);
        } else {
            menuVariationSummaryAdapter.notifyDataSetChanged();
        }
    }

    private void addSubSelectedItems(String variation_heading, ArrayList<VariationDetailModel> variationDetailModel, int subScreenPosition) {
        for (VariationDetailModel listModel : variationDetailModel) {
            // Options are added in their stored order, and only the ones marked selected are
            // included. A group with nothing selected contributes just its header.
            if (listModel.getIsSelected()) {
                summaryListModelList.add(new SummaryListModel(listModel, variation_heading, subScreenPosition));
            }
        }
    }

}
