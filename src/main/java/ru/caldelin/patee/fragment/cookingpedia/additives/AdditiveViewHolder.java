/*
 * List row for one additive that shows its code, its name and a thumbnail. It keeps the additive
 * so click handling can read it through getAdditive.
 */
package ru.caldelin.patee.fragment.cookingpedia.additives;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Additive;

public class AdditiveViewHolder extends RecyclerView.ViewHolder {
	
	/** Layout **/
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.code)
    TextView code;
    
    /** Additive */
    private Additive additive;
    
    public Additive getAdditive() { return additive; }
    
    public void bind(Additive additive) {
    	this.additive = additive;
    	// code
    	code.setText(additive.code);
    	// name
    	name.setText(additive.name);
    	// image
    	Api.loadImage(image, additive.picture.path + additive.picture.thumb, null);
    }
    
    public AdditiveViewHolder(ViewGroup container) {
        super(BasePage.inflate(R.layout.list_item_additive, container));
        ButterKnife.bind(this, itemView);
        // Tagging the row with its holder lets a click listener map the tapped view back to the
        // additive.
        itemView.setTag(this);
    }
}
