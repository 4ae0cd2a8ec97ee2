/*
 * Fills a recipe's title page: author name and picture, time, name, plain-text description, the
 * details fields and a toolbox row, plus a sponsor row when sponsors exist. The constructor builds
 * the date format, adds the sponsor and toolbox holders into the details group, then calls
 * bindRecipe, which needs both in place. As an EventBus subscriber it reloads the author picture
 * and the toolbox counts when the current user's own picture changes, but only on recipes that
 * user wrote.
 */
package ru.caldelin.patee.fragment.recipe;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.Target;

import app.events.EventBus;
import app.events.AppUtils;

import imaging.TagHandler;
import app.imaging.DurationFormatter;

import ru.caldelin.android.view.BasePage;

import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import java.util.Date;

import app.state.UserSession;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.view.RecipeToolboxViewHolder;

class TitlePage extends BasePage implements EventBus.Subscriber {
    @BindView(R.id.username)
    TextView username;

    @BindView(R.id.userpic)
    ImageView userpic;

    @BindView(R.id.image)
    AspectRatioImageView image;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.description)
    TextView description;

    @BindView(android.R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.details)
    ViewGroup details;

    @BindView(R.id.cookingTime)
    TextView cookingTime;

    @BindView(R.id.servings)
    TextView portions;

    @BindView(R.id.category)
    TextView category;

    @BindView(R.id.cuisine)
    TextView cuisine;

    @BindView(R.id.method)
    TextView method;


    private RecipeFragment recipeFragment;

    /**
     * Formats r.time as a standalone full weekday name followed by a 24-hour hour and minute.
     */
    private DateFormat dateFormat;
    private SponsorViewHolder sponsorHolder;
    private RecipeToolboxViewHolder toolboxHolder;

    private TagHandler tagHandler = new TagHandler();


    /**
     * Wired by TitlePage_ViewBinding to clicks on both userpic and username.
     */
    @OnClick
    public void showAuthor(View v) {
        MainActivity.getMainController().openUser(recipeFragment.recipe.author.id);
    }


    /**
     * For the signed-in user's own recipe the picture comes from the session user rather than the
     * recipe's author object, which is what lets onEvent show a newly changed picture; path plus
     * thumb gives the loaded address.
     */
    private void loadUserPicture() {
        Picture p = (recipeFragment.recipe.author.id == UserSession.getUser().id ? UserSession.getUser() : recipeFragment.recipe.author).picture;
        Api.loadImage(userpic, p.path + p.thumb, null);
    }


    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(rootView, insets, false);
    }

    /**
     * Acts only on ME_CHANGED events whose changes include the userpic, and only when the current
     * user wrote this recipe; t.third is cast to User.Changes, so that payload type is assumed for
     * this event.
     */
    @Override
    public void onEvent(EventBus.Triple t) {
        if (recipeFragment.recipe.author.id == UserSession.getUser().id) {
            if (t.second == User.EventType.ME_CHANGED) {
                if (((User.Changes) t.third).userpic) {
                    loadUserPicture();
                    toolboxHolder.updateLikes();
                    toolboxHolder.updateComments();
                }
            }
        }
    }

    /**
     * Needs dateFormat and toolboxHolder already set; the nickname is shown when present,
     * otherwise the display name.
     */
    void bindRecipe() {
        Recipe r = recipeFragment.recipe;

        username.setText(r.author.nickName != null ? r.author.nickName : r.author.displayName);
        time.setText(dateFormat.format(new Date(r.time)));
        name.setText(r.name);
        // HTML is parsed with the page's TagHandler, then flattened to a trimmed plain string, so
        // styling spans are not kept.
        description.setText(Html.fromHtml(r.description, null, tagHandler).toString().trim());

        toolboxHolder.bind(r);

        cookingTime.setText(DurationFormatter.formatDuration(rootView.getResources(), r.cookingTime));
        portions.setText(String.valueOf(r.servings));
        category.setText(String.valueOf(r.category));
        cuisine.setText(String.valueOf(r.cuisine));
        method.setText(String.valueOf(r.method));

        // update sponsors
        if (sponsorHolder != null) {
            // sponsorHolder exists only when the constructor saw a non-empty sponsor list, so
            // get(0) has an element; only the first sponsor is shown.
            sponsorHolder.bind(r.sponsors.get(0));
        }

        loadUserPicture();

        image.setAspectRatio(r.picture.aspectRatio);
        // The progress spinner is hidden once loading finishes, whatever result reaches
        // onFinished.
        Api.loadImage(image, r.picture.path + r.picture.pic, new Api.ImageListener<Drawable>() {
            @Override
            public void onFinished(Drawable drawable, Object url, Target<Drawable> callback, boolean rendered) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void reloadToolbox() {
        toolboxHolder.updateCookbookState();
    }

    public void updateToolbox() {
        toolboxHolder.updateLikes();
    }


    TitlePage(ViewGroup container, RecipeFragment f) {
        super(BasePage.inflate(R.layout.page_recipe_title, container));

        this.recipeFragment = f;
        this.dateFormat = new SimpleDateFormat("cccc, HH:mm");

        // The sponsor row is inserted just before the details group's current last child; the
        // toolbox is then appended after everything.
        if (recipeFragment.recipe.sponsors != null && !recipeFragment.recipe.sponsors.isEmpty()) {
            sponsorHolder = new SponsorViewHolder(details);
            details.addView(sponsorHolder.rootView, details.getChildCount() - 1);
        }

        toolboxHolder = new RecipeToolboxViewHolder(details, f);
        details.addView(toolboxHolder.rootView);

        bindRecipe();
    }
}
