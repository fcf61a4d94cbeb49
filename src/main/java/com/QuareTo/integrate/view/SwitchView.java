/*
 * Implements a two-state toggle drawn as an image inside an inflated layout. A click on the inner
 * RelativeLayout flips the checked flag, swaps the image background between two resource ids and
 * reports the new state to a registered listener. The starting flag comes from the switchView
 * styleable. The two image ids must be supplied through addImageSources before any state change
 * can draw something.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.QuareTo.integrate.R;

public class SwitchView extends RelativeLayout implements View.OnClickListener {

    RelativeLayout relativeLayout;
    ImageView imageView;
    int resourceId1;
    int resourceId2;
    Context context;
    /**
     * True selects resourceId1 and false selects resourceId2; every method that changes the state
     * keeps this mapping.
     */
    boolean ischecked;

    private OnSwitchCheckListener switchCheckListener;

    public interface  OnSwitchCheckListener{
        public void onCheckedChanged(boolean ischecked);
    }


    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.switchView);
        // Reads index 0 of the switchView styleable; when the attribute is absent, the switch
        // starts checked.
        ischecked = typedArray.getBoolean(0,true);
        typedArray.recycle();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.switch_view, this);
        relativeLayout = findViewById(R.id.rlayout_switch);
        relativeLayout.setOnClickListener(this);
        imageView = findViewById(R.id.switch_image);
        // Both ids are still 0 at this point, so no image is drawn until a click or a state setter
        // runs after real ids have been set.
        addImageSources(resourceId1,resourceId2);
    }

    @Override
    public void onClick(View v) {

        if (ischecked){
            ischecked=false;
            imageView.setBackgroundResource(resourceId2);
            // There is no null check here, so setSwitchCheckListener must be called before the
            // first click.
            switchCheckListener.onCheckedChanged(ischecked);
        }else {
            ischecked = true;
            imageView.setBackgroundResource(resourceId1);
            switchCheckListener.onCheckedChanged(ischecked);
        }

    }

    public void addImageSources(int resourceId1 ,int resourceId2){
        this.resourceId1 = resourceId1;
        this.resourceId2 = resourceId2;
    }


    /**
     * Sets the state and image the same way setCheckedOn and setCheckedOff do, but unlike onClick
     * it does not notify the listener.
     */
    public void setBackImage(boolean backImage){
        ischecked = backImage;
        if (backImage){
            imageView.setBackgroundResource(resourceId1);
        }else {
            imageView.setBackgroundResource(resourceId2);
        }
    }

    public void setSwitchCheckListener(OnSwitchCheckListener switchCheckListener) {
        this.switchCheckListener = switchCheckListener;
    }


    public boolean isChecked(){
        return ischecked;
    }

    public void setCheckedOn(){
        this.ischecked = true;
        imageView.setBackgroundResource(resourceId1);
    }

    public void setCheckedOff(){
        this.ischecked = false;
        imageView.setBackgroundResource(resourceId2);
    }

}
