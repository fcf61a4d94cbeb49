/*
 * Base fragment holding a context field that subclasses use for dialogs and starting activities.
 * It is set by the one-argument constructor, or by the subclass itself when the no-arg constructor
 * is used.
 */
package com.QuareTo.integrate.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

@SuppressLint({"NewApi","ValidFragment"})
public class MainFragment extends Fragment {

	public MainFragment(Context mContext) {
		this.context = mContext;
	}
	public MainFragment() {
		super();
	}
	protected android.content.Context context;
	private TextView mTextView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
