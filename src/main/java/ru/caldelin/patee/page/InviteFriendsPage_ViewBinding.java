/*
 * Binds InviteFriendsPage to its layout. It looks up the five display views into the page's fields
 * and attaches click listeners that call onCopyInvite, onInviteFriends and onActivate. The three
 * clickable views are kept in fields so unbind can detach their listeners and drop every reference
 * to the page. Every lookup is required, so a layout missing any of the eight ids fails at bind
 * time.
 */
package ru.caldelin.patee.page;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class InviteFriendsPage_ViewBinding implements Unbinder
{
   /**
    * Set in the constructor and nulled by unbind, which relies on it to detect a second unbind.
    */
   private InviteFriendsPage target;
   private View copyInviteView;
   private View inviteFriendsView;
   private View activateView;

   public InviteFriendsPage_ViewBinding(final InviteFriendsPage target, View source)
   {
      this.target = target;

      // Reused for each clickable view before that view is saved in its own field.
      View view;
      target.inviteCode = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'inviteCode'", TextView.class);
      target.info1 = Utils.findRequiredViewAsType(source, R.id.info1, "field 'info1'", TextView.class);
      target.bonus = Utils.findRequiredViewAsType(source, R.id.bonus, "field 'bonus'", TextView.class);
      target.info2 = Utils.findRequiredViewAsType(source, R.id.info2, "field 'info2'", TextView.class);
      target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", AppCompatImageView.class);
      view = Utils.findRequiredView(source, R.id.copyInvite, "method 'onCopyInvite'");
      copyInviteView = view;
      // DebouncingOnClickListener passes a click on only while clicks are enabled and disables
      // them until a posted reset runs, so a quick double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View v)
         {
            target.onCopyInvite();
         }
      });
      view = Utils.findRequiredView(source, R.id.inviteFriends, "method 'onInviteFriends'");
      inviteFriendsView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View v)
         {
            target.onInviteFriends();
         }
      });
      view = Utils.findRequiredView(source, R.id.activate, "method 'onActivate'");
      activateView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View v)
         {
            target.onActivate();
         }
      });
   }

   @Override
   public void unbind()
   {
      InviteFriendsPage target = this.target;
      // A second call throws because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.inviteCode = null;
      target.info1 = null;
      target.bonus = null;
      target.info2 = null;
      target.qrCode = null;

      // The listeners are removed so that, after unbinding, the views no longer hold them and,
      // through them, the page.
      copyInviteView.setOnClickListener(null);
      copyInviteView = null;
      inviteFriendsView.setOnClickListener(null);
      inviteFriendsView = null;
      activateView.setOnClickListener(null);
      activateView = null;
   }
}
