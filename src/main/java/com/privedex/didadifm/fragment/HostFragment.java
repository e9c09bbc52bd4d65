package com.privedex.didadifm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.HostAdapter;
import com.privedex.didadifm.models.IndexBeans;

import java.util.List;

/**
 * Host tab of the detail pages: the hosts the detail page put into comperes, three a row.
 */
public class HostFragment extends BaseFragment {
    /**
     * Set by the detail page before the pager shows this fragment; null when the answer has none.
     */
    public static List<IndexBeans.Compere> comperes;
    private ListView mHostLv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View v) {
        mHostLv = (ListView) v.findViewById(R.id.lv_host);
    }

    @Override
    public void initData() {
        if (comperes != null) {
            mHostLv.setAdapter(new HostAdapter(getActivity(), comperes));
        }
    }
}
