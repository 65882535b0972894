/*
 * Shows the sticker categories as scrollable tabs over a ViewPager, with one Stickers_Fragment per
 * category. onCreate reads the categories from DbHelper and creates a fragment for each, set to
 * that category's id. It adds each fragment with the category name to SectionsPagerAdapter, which
 * keeps fragments and titles in two parallel lists indexed by page position.
 */
package com.quaravan.allframes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaravan.allframes.DbHelper.DbHelper;
import com.quaravan.allframes.Fragments.Stickers_Fragment;
import com.quaravan.allframes.Model.Category_Model;
import com.quaravan.allframes.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class Stickers_Activity extends BaseActivity {

    Context context;
    DbHelper dbHelper;
    ImageView IvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        makeFullScreen();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_stickers);

        context = this;
        dbHelper = new DbHelper(context);

        List<Category_Model> list = dbHelper.GetStickersCategoryList();
        IvBack = findViewById(R.id.IvBack);
        ViewPager mPager = findViewById(R.id.pager);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The tabs are linked before the adapter is set; TabLayout listens for the pager's adapter
        // change and builds its tabs when setAdapter runs below.
        tabLayout.setupWithViewPager(mPager);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // An empty category list leaves the pager with no pages and no tabs.
        for (int i = 0; i < list.size(); i++) {

            Stickers_Fragment fragment = new Stickers_Fragment();
            fragment.setCategory_id(list.get(i).getId());
            adapter.AddFragment(fragment, list.get(i).getName());

        }
        mPager.setAdapter(adapter);

        IvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stickers_Activity.super.onBackPressed();
            }
        });
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> list = new ArrayList<>();
        List<String> TitleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Adding to both lists together keeps each title at the same index as its fragment, which
         * getPageTitle relies on.
         */
        public void AddFragment(Fragment fragment, String title) {

            list.add(fragment);
            TitleList.add(title);
        }

        /**
         * Returns the pre-built fragment; FragmentPagerAdapter asks for it only when its
         * FragmentManager does not yet hold a fragment for that position.
         */
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return TitleList.get(position);
        }
    }
}
