/*
 * List row for an additive group that shows its code range and name. It keeps the group so a click
 * handler can read it back through getGroup.
 */
package ru.caldelin.patee.fragment.cookingpedia.additives;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.AdditiveGroup;

public class AdditiveGroupViewHolder extends RecyclerView.ViewHolder {
	
	/** Layout **/
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.name)
    TextView name;
    
    /** Group */
    private AdditiveGroup group;
    
    public AdditiveGroup getGroup() { return group; }
    
    public void bind(AdditiveGroup group) {
    	this.group = group;
    	// code
    	code.setText(group.codeRange);
    	// name
    	name.setText(group.name);
    }
    
    public AdditiveGroupViewHolder(ViewGroup container) {
        super(BasePage.inflate(R.layout.list_item_additive_group, container));
        ButterKnife.bind(this, itemView);
        // Tagging the row with its holder lets a click listener map the tapped view back to the
        // group.
        itemView.setTag(this);
    }
}
