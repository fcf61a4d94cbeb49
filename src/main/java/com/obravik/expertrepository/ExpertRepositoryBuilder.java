/*
 * Collects launch settings for the expert repository screen in a fluent chain: each setter writes
 * one field of a fresh ExpertRepositoryOptions and returns the builder, so calls can be chained in
 * any order. build() then packs those options into an Intent extra and starts
 * ExpertRepositoryActivity.
 */
package com.obravik.expertrepository;

import android.content.Context;
import android.content.Intent;

import com.obravik.expertrepository.activity.ExpertRepositoryActivity;

import java.util.Map;

public class ExpertRepositoryBuilder {

    private ExpertRepositoryOptions mOptions;
    private Context mContext;

    public ExpertRepositoryBuilder(Context context) {
        mOptions = new ExpertRepositoryOptions();
        this.mContext = context;
    }

    public ExpertRepositoryBuilder setUrl(String url) {
        mOptions.url = url;
        return this;
    }

    public ExpertRepositoryBuilder setTitle(String title) {
        mOptions.title = title;
        return this;
    }

    public ExpertRepositoryBuilder setDebug(boolean isDebug) {
        mOptions.isDebug = isDebug;
        return this;
    }

    public ExpertRepositoryBuilder setHiddenNavigate(boolean isHiddenNavigate) {
        mOptions.isHiddenNavigate = isHiddenNavigate;
        return this;
    }

    public ExpertRepositoryBuilder setASROpen(boolean isASROpen) {
        mOptions.isASROpen = isASROpen;
        return this;
    }


    /**
     * The map is stored as given, not copied, and its values must be serializable because the
     * options travel as a Serializable extra.
     */
    public ExpertRepositoryBuilder setMap(Map<String, Object> maps) {
        mOptions.maps = maps;
        return this;
    }

    public void build() {
        // With no context there is nothing to start from, so build() does nothing.
        if (mContext == null) return;
        Intent intent = new Intent(mContext, ExpertRepositoryActivity.class);
        intent.putExtra("option", mOptions);
        mContext.startActivity(intent);
    }
}
