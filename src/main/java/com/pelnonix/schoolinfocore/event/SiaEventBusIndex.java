/*
 * Maps subscriber classes to the event-handler methods they declare, so that GreenRobot EventBus
 * can look handlers up in a prebuilt table instead of scanning each class by reflection when it is
 * registered. A static initializer fills one shared HashMap, keyed by class, with a
 * SimpleSubscriberInfo for each subscriber. Each entry lists handler method names, the event type
 * each one takes, and optionally a thread mode, priority and sticky flag. EventBus calls
 * getSubscriberInfo with the class being registered and uses the entry when one exists. The map is
 * filled once, when the class is initialized, and is only read after that.
 */
package com.pelnonix.schoolinfocore.event;

import com.pelnonix.schoolinfocore.activity.DistrictSetupActivity;
import com.pelnonix.schoolinfocore.activity.MainActivity;
import com.pelnonix.schoolinfocore.activity.PortalAppActivity;
import com.pelnonix.schoolinfocore.adapter.AppStoreLinkAdapter;
import com.pelnonix.schoolinfocore.adapter.CalendarAdapter;
import com.pelnonix.schoolinfocore.adapter.ContactListItemAdapter;
import com.pelnonix.schoolinfocore.adapter.DocumentListItemAdapter;
import com.pelnonix.schoolinfocore.adapter.FormListItemAdapter;
import com.pelnonix.schoolinfocore.adapter.InfoPageAdapter;
import com.pelnonix.schoolinfocore.adapter.LocationAdapter;
import com.pelnonix.schoolinfocore.adapter.PictureListItemAdapter;
import com.pelnonix.schoolinfocore.adapter.QuickLinkListItemAdapter;
import com.pelnonix.schoolinfocore.adapter.SponsorAdapter;
import com.pelnonix.schoolinfocore.adapter.SupplyListItemAdapter;
import com.pelnonix.schoolinfocore.adapter.VideoTourListItemAdapter;
import com.pelnonix.schoolinfocore.event.content.AbDaysChangedEvent;
import com.pelnonix.schoolinfocore.event.content.AppStoreLinksChangedEvent;
import com.pelnonix.schoolinfocore.event.content.CalendarsChangedEvent;
import com.pelnonix.schoolinfocore.event.content.ContactsChangedEvent;
import com.pelnonix.schoolinfocore.event.content.DocumentsChangedEvent;
import com.pelnonix.schoolinfocore.event.content.FormsChangedEvent;
import com.pelnonix.schoolinfocore.event.content.InfoPagesChangedEvent;
import com.pelnonix.schoolinfocore.event.content.LocationsChangedEvent;
import com.pelnonix.schoolinfocore.event.content.NewsChangedEvent;
import com.pelnonix.schoolinfocore.event.content.PicturesChangedEvent;
import com.pelnonix.schoolinfocore.event.content.QuickLinksChangedEvent;
import com.pelnonix.schoolinfocore.event.content.ResourceSetChangedEvent;
import com.pelnonix.schoolinfocore.event.content.ResourceSetNotChangedEvent;
import com.pelnonix.schoolinfocore.event.content.SponsorsChangedEvent;
import com.pelnonix.schoolinfocore.event.content.VideoTourChangedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ChatAttachmentClickedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ChatAttachmentScaleChangedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ChatMessageClicked;
import com.pelnonix.schoolinfocore.event.conversation.ConversationCreatedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ConversationEditedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ConversationJoinRequestMessageClickedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ConversationJoinRequestSelectionChanged;
import com.pelnonix.schoolinfocore.event.conversation.ConversationJoinRequestSentEvent;
import com.pelnonix.schoolinfocore.event.conversation.ConversationMessageDeleteStartedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ConversationMessageEditStartedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ConversationMessageHideStartedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ConversationMessageImageShareClickedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ConversationMessageMarkedAsReadEvent;
import com.pelnonix.schoolinfocore.event.conversation.ConversationMessageViewDetailsClickedEvent;
import com.pelnonix.schoolinfocore.event.conversation.ConversationParticipantSelectionChanged;
import com.pelnonix.schoolinfocore.event.conversation.EmojiSelectedEvent;
import com.pelnonix.schoolinfocore.event.conversation.OnlineUsersChangedEvent;
import com.pelnonix.schoolinfocore.event.conversation.SendChatAttachmentsMessageEvent;
import com.pelnonix.schoolinfocore.event.conversation.SiteConversationSettingsChangedEvent;
import com.pelnonix.schoolinfocore.fragment.AddDistrictOrganizationsFragment;
import com.pelnonix.schoolinfocore.fragment.AddOrEditMyAssignmentClassFragment;
import com.pelnonix.schoolinfocore.fragment.ContactDetailsFragment;
import com.pelnonix.schoolinfocore.fragment.DistrictOrganizationsFragment;
import com.pelnonix.schoolinfocore.fragment.EventsFragment;
import com.pelnonix.schoolinfocore.fragment.HomeFragment;
import com.pelnonix.schoolinfocore.fragment.InfoPageFragment;
import com.pelnonix.schoolinfocore.fragment.MapFragment;
import com.pelnonix.schoolinfocore.fragment.MicrositeFragment;
import com.pelnonix.schoolinfocore.fragment.MyAlertsFragment;
import com.pelnonix.schoolinfocore.fragment.MyContactAlertsFragment;
import com.pelnonix.schoolinfocore.fragment.NewsFragment;
import com.pelnonix.schoolinfocore.fragment.OfflineFragmentBase;
import com.pelnonix.schoolinfocore.fragment.SupplyListsFragment;
import com.pelnonix.schoolinfocore.fragment.contactdetails.ContactDetailsAlertsFragment;
import com.pelnonix.schoolinfocore.fragment.contactdetails.ContactDetailsPublicConversationsFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.AddBlockedUsersFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.AddParticipantsFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.BlockedUsersFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.ChatAttachmentsDialogFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.ChatFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.ConversationsFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.CreateConversationFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.ParticipantsFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.PendingRequestsFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.PublicConversationsFragment;
import com.pelnonix.schoolinfocore.fragment.conversation.RejectedRequestsFragment;
import com.pelnonix.schoolinfocore.fragment.events.EventListFragment;
import com.pelnonix.schoolinfocore.fragment.login.LoginMainFragment;
import com.pelnonix.schoolinfocore.fragment.login.RegisterFragment;
import com.pelnonix.schoolinfocore.fragment.login.register.RegisterBasicInfoFragment;
import com.pelnonix.schoolinfocore.fragment.login.register.RegisterStudentInfoFragment;
import com.pelnonix.schoolinfocore.fragment.myprofile.MyProfileSettingsFragment;
import com.pelnonix.schoolinfocore.fragment.videotour.VideoTourFormViewFragment;
import com.pelnonix.schoolinfocore.fragment.videotour.VideoTourSurveyFragment;
import com.pelnonix.schoolinfocore.service.ContentManager;
import com.pelnonix.schoolinfocore.service.ResourceViewerService;
import com.pelnonix.schoolinfocore.service.SponsorService;
import com.pelnonix.schoolinfocore.socket.SocketService;
import com.pelnonix.schoolinfocore.view.ChatUserImageView;
import com.pelnonix.schoolinfocore.view.DrawerItemView;
import com.pelnonix.schoolinfocore.view.GridMenuItemView;
import com.pelnonix.schoolinfocore.view.NetworkStatusIndicator;
import com.pelnonix.schoolinfocore.view.NoNetworkDialog;
import com.pelnonix.schoolinfocore.viewholder.ChatMessageViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the SubscriberInfoIndex contract. It takes effect only after an instance is passed to
 * an EventBus builder through addIndex. The table behind it is static, so every instance answers
 * every lookup the same way.
 */
public class SiaEventBusIndex implements SubscriberInfoIndex {
  /**
   * Keyed by the exact Class object, so a lookup for a subclass never matches its parent's entry.
   * EventBus walks the class hierarchy itself and asks again for each superclass it reaches.
   * Written only from the static initializer through putIndex, and only read afterwards.
   */
  private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

  static {
    // The sixty putIndex calls below each name a different subscriber class, so no entry currently
    // replaces another. Adding a second entry for a class already listed would silently drop the
    // earlier one.
    SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

    // Pattern shared by every entry: the subscriber class, a true shouldCheckSuperclass flag, and
    // the handler list. The two-argument SubscriberMethodInfo takes the EventBus defaults:
    // ThreadMode.POSTING, priority 0, and not sticky. When EventBus builds the subscriber methods,
    // it looks each method up on the class by its literal name and parameter type. Renaming a
    // handler, or changing its parameter, without editing its entry here makes that lookup fail at
    // registration.
    putIndex(new SimpleSubscriberInfo(
        DocumentListItemAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDocumentsUpdated", DocumentsChangedEvent.class),
        }
    ));

    // The handler is matched by name and event type together. Here the name onContactsUpdated is
    // paired with QuickLinksChangedEvent, so only quick-link posts reach it. FormListItemAdapter
    // and PictureListItemAdapter use the same method name for their own event types.
    putIndex(new SimpleSubscriberInfo(
        QuickLinkListItemAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactsUpdated", QuickLinksChangedEvent.class),
        }
    ));

    // POSTING mode. onVideoTourUpdated runs synchronously on whatever thread posts
    // VideoTourChangedEvent, before post returns.
    putIndex(new SimpleSubscriberInfo(
        VideoTourListItemAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoTourUpdated", VideoTourChangedEvent.class),
        }
    ));

    // The five-argument form spells out thread mode MAIN, priority 0 and sticky true. Because the
    // handler is sticky, registering DistrictSetupActivity immediately delivers the last
    // LocationProviderChangedEvent sent with postSticky, if there is one. Event types used here
    // without an import, such as this one, belong to this same package.
    putIndex(new SimpleSubscriberInfo(
        DistrictSetupActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationProviderChanged", LocationProviderChangedEvent.class, ThreadMode.MAIN, 0, true),
        }
    ));

    // No thread mode is given, so the click event is handled on the posting thread.
    putIndex(new SimpleSubscriberInfo(
        SupplyListsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShoppingCartClicked", ShoppingCartClickedEvent.class),
        }
    ));

    // Two handlers in one entry, and each receives only its own event type. MAIN mode means a post
    // from a background thread is queued to the Android main thread. A post from the main thread
    // runs the handler directly.
    putIndex(new SimpleSubscriberInfo(
        VideoTourSurveyFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShowVideoSurveyVideoView", ShowVideoSurveyVideoView.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowVideoSurveyFormView", ShowVideoSurveyFormView.class, ThreadMode.MAIN),
        }
    ));

    // DaysSelectionChanged reaches MyProfileSettingsFragment on the main thread, whichever thread
    // posts it.
    putIndex(new SimpleSubscriberInfo(
        MyProfileSettingsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDaySelectionChanged", DaysSelectionChanged.class, ThreadMode.MAIN),
        }
    ));

    // FormsChangedEvent is indexed here and for ResourceViewerService. Both use POSTING, so one
    // post runs both registered handlers on the poster's thread.
    putIndex(new SimpleSubscriberInfo(
        FormListItemAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactsUpdated", FormsChangedEvent.class),
        }
    ));

    // MyAlertSettingsLoadedEvent runs here on the posting thread. MyContactAlertsFragment takes
    // the same event with MAIN, so one post reaches both classes under different thread rules.
    putIndex(new SimpleSubscriberInfo(
        MyAlertsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMyAlertSettingsLoaded", MyAlertSettingsLoadedEvent.class),
            new SubscriberMethodInfo("onNewsfeedCategorySubscriptionChanged", NewsfeedCategorySubscriptionChangedEvent.class),
        }
    ));

    // ParticipantFilteringCompletedEvent is indexed for four classes: this one,
    // BlockedUsersFragment, AddBlockedUsersFragment and AddParticipantsFragment. All four use
    // POSTING.
    putIndex(new SimpleSubscriberInfo(
        CreateConversationFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onParticipantSelectionChanged", ConversationParticipantSelectionChanged.class),
            new SubscriberMethodInfo("onParticipantFilteringCompleted", ParticipantFilteringCompletedEvent.class),
        }
    ));

    // Scroll start and end are separate event types with separate handlers. Both run on the
    // posting thread at the default priority.
    putIndex(new SimpleSubscriberInfo(
        SupplyListItemAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSiaListViewScrollStartedEvent", SiaListViewScrollStartedEvent.class),
            new SubscriberMethodInfo("onSiaListViewScrollEndedEvent", SiaListViewScrollEndedEvent.class),
        }
    ));

    // TouchOutsideOfEditTextEvent is indexed for three classes: this one, ConversationsFragment
    // and OfflineFragmentBase. All three use MAIN.
    putIndex(new SimpleSubscriberInfo(
        EventListFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTouchOutsideOfEditText", TouchOutsideOfEditTextEvent.class, ThreadMode.MAIN),
        }
    ));

    // Eight handlers with mixed modes. onAppIconChanged is sticky, so a newly registered
    // HomeFragment gets the last sticky AppIconChangedEvent at once. The refresh, up-to-date and
    // drawer handlers use MAIN. The other four run on the posting thread.
    putIndex(new SimpleSubscriberInfo(
        HomeFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAbDaysChanged", AbDaysChangedEvent.class),
            new SubscriberMethodInfo("onAppIconChanged", AppIconChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNavigationDrawerOpened", NavigationDrawerOpenedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContentRefreshCompleted", ContentRefreshCompletedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContentUpToDate", ContentUpToDateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNoHomeHeaderAvailable", NoHomeHeaderAvailableEvent.class),
            new SubscriberMethodInfo("onNewsfeedSlidesChanged", NewsfeedSlidesChangedEvent.class),
            new SubscriberMethodInfo("onNewsChanged", NewsChangedEvent.class),
        }
    ));

    // This handler is matched to InfoPagesChangedEvent despite its documents-style name.
    // InfoPageFragment and ResourceViewerService receive the same event.
    putIndex(new SimpleSubscriberInfo(
        InfoPageAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDocumentsUpdated", InfoPagesChangedEvent.class),
        }
    ));

    // Three handlers. Only the settings-loaded one forces the main thread. Subscription and state
    // changes run on the poster's thread.
    putIndex(new SimpleSubscriberInfo(
        MyContactAlertsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscriptionChanged", ContactSubscriptionChangedEvent.class),
            new SubscriberMethodInfo("onMyAlertSettingsLoaded", MyAlertSettingsLoadedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMyAlertsStateChanged", MyAlertsStateChangedEvent.class),
        }
    ));

    // Every registered ChatMessageViewHolder instance receives every ChatMessageClicked post on
    // the main thread. The index lists handlers per class and does nothing to narrow delivery to
    // one instance.
    putIndex(new SimpleSubscriberInfo(
        ChatMessageViewHolder.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageClicked", ChatMessageClicked.class, ThreadMode.MAIN),
        }
    ));

    // SponsorsChangedEvent is also indexed for SponsorService. Both handlers run on the posting
    // thread.
    putIndex(new SimpleSubscriberInfo(
        SponsorAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSponsorsChanged", SponsorsChangedEvent.class),
        }
    ));

    // ContactsChangedEvent is indexed for four classes: ContactListItemAdapter,
    // ContactDetailsFragment, ResourceViewerService and AddOrEditMyAssignmentClassFragment. All
    // use POSTING at priority 0, so one post runs every registered handler in turn on the poster's
    // thread. This index sets no order among them.
    putIndex(new SimpleSubscriberInfo(
        ContactListItemAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactsUpdated", ContactsChangedEvent.class),
        }
    ));

    // ConversationJoinRequestSentEvent is indexed here and for PublicConversationsFragment, both
    // on MAIN.
    putIndex(new SimpleSubscriberInfo(
        ContactDetailsPublicConversationsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConversationJoinRequestSent", ConversationJoinRequestSentEvent.class, ThreadMode.MAIN),
        }
    ));

    // InfoPageFragment handles InfoPagesChangedEvent on the posting thread.
    putIndex(new SimpleSubscriberInfo(
        InfoPageFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInfoPagesChanged", InfoPagesChangedEvent.class),
        }
    ));

    // This class takes ConversationParticipantSelectionChanged on MAIN.
    // CreateConversationFragment, AddBlockedUsersFragment and AddParticipantsFragment take the
    // same event on POSTING.
    putIndex(new SimpleSubscriberInfo(
        BlockedUsersFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConversationParticipantSelectionChanged", ConversationParticipantSelectionChanged.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onParticipantFilteringCompleted", ParticipantFilteringCompletedEvent.class),
        }
    ));

    // LocationsChangedEvent is indexed here, for ResourceViewerService and for MapFragment, all on
    // the posting thread.
    putIndex(new SimpleSubscriberInfo(
        LocationAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationsChanged", LocationsChangedEvent.class),
        }
    ));

    // DistrictSetupModelChangedEvent has one other subscriber in this table,
    // DistrictOrganizationsFragment, and both use POSTING.
    putIndex(new SimpleSubscriberInfo(
        AddDistrictOrganizationsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDistrictSetupModelChanged", DistrictSetupModelChangedEvent.class),
        }
    ));

    // ContactsChangedEvent again, under a differently named handler. Only the name given here has
    // to match the method declared in ContactDetailsFragment.
    putIndex(new SimpleSubscriberInfo(
        ContactDetailsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactsChangedEvent", ContactsChangedEvent.class),
        }
    ));

    // Scale changes for chat attachments are delivered on the main thread.
    putIndex(new SimpleSubscriberInfo(
        ChatAttachmentsDialogFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChatAttachmentScaleChanged", ChatAttachmentScaleChangedEvent.class, ThreadMode.MAIN),
        }
    ));

    // KeyboardVisibilityChangedEvent goes to four classes. Here and in RegisterFragment it uses
    // MAIN. ChatFragment and OfflineFragmentBase take it on the posting thread.
    putIndex(new SimpleSubscriberInfo(
        VideoTourFormViewFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKeyboardVisibilityChanged", KeyboardVisibilityChangedEvent.class, ThreadMode.MAIN),
        }
    ));

    // Same handler name, event and mode as VideoTourFormViewFragment. The entries are still
    // separate because lookup is by exact class.
    putIndex(new SimpleSubscriberInfo(
        RegisterFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKeyboardVisibilityChanged", KeyboardVisibilityChangedEvent.class, ThreadMode.MAIN),
        }
    ));

    // Thirteen handlers. Eleven use MAIN. The two language-selection handlers run on the posting
    // thread. None is sticky, so MainActivity gets only events posted while it is registered.
    putIndex(new SimpleSubscriberInfo(
        MainActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMenuItemSelected", MenuItemSelectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenSingleDocumentEvent", OpenSingleDocumentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenSingleAppEvent", OpenSingleAppEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenSinglePictureEvent", OpenSinglePictureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLanguageSelectionStarted", LanguageSelectionStartedEvent.class),
            new SubscriberMethodInfo("onLanguageSelectionEnded", LanguageSelectionEndedEvent.class),
            new SubscriberMethodInfo("onOpenFragment", OpenFragmentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFadeOutMainBackgroundOpacity", FadeOutMainBackgroundOpacityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFadeInMainBackgroundOpacity", FadeInMainBackgroundOpacityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPasswordDialogClosed", PasswordDialogClosedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshTokenExpiredEvent", RefreshTokenExpiredEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWebViewVideoFullscreenChanged", WebViewVideoFullscreenChangedEvent.class, ThreadMode.MAIN),
        }
    ));

    // ContactSubscriptionChangedEvent is indexed here and for MyContactAlertsFragment, both on
    // POSTING.
    putIndex(new SimpleSubscriberInfo(
        ContactDetailsAlertsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscriptionChanged", ContactSubscriptionChangedEvent.class),
        }
    ));

    // BACKGROUND mode for onSiteConversationSettingsChanged works in two ways. If the event is
    // posted from the main thread, the handler runs on EventBus's background thread. If it is
    // posted from any other thread, the handler runs on that thread. ChatFragment takes the same
    // event in the same mode.
    putIndex(new SimpleSubscriberInfo(
        ConversationsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConversationCreated", ConversationCreatedEvent.class),
            new SubscriberMethodInfo("onConversationEdited", ConversationEditedEvent.class),
            new SubscriberMethodInfo("onSocketServiceStateChangedEvent", SocketServiceStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConversationMessageMarkedAsRead", ConversationMessageMarkedAsReadEvent.class),
            new SubscriberMethodInfo("onSiteConversationSettingsChanged", SiteConversationSettingsChangedEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onTouchOutsideOfEditText", TouchOutsideOfEditTextEvent.class, ThreadMode.MAIN),
        }
    ));

    // Online-user changes reach each registered ChatUserImageView on the main thread.
    putIndex(new SimpleSubscriberInfo(
        ChatUserImageView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOnlineUsersChanged", OnlineUsersChangedEvent.class, ThreadMode.MAIN),
        }
    ));

    // DrawerItemView has the same two handlers with the same modes. One ContentUpdatedEvent or
    // ContentSeenByUserEvent post reaches registered instances of both view types.
    putIndex(new SimpleSubscriberInfo(
        GridMenuItemView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContentUpdated", ContentUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContentSeenByUser", ContentSeenByUserEvent.class, ThreadMode.MAIN),
        }
    ));

    // All five registered-student handlers use MAIN, so add, edit, remove and list-size events are
    // handled on the main thread in the order they are queued there.
    putIndex(new SimpleSubscriberInfo(
        RegisterStudentInfoFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRegisteredStudentAdd", RegisteredStudentAddEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRegisteredStudentEdit", RegisteredStudentEditEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRegisteredStudentEditCompleted", RegisteredStudentEditCompletedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRegisteredStudentRemove", RegisteredStudentRemoveEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRegisteredStudentListSizeChanged", RegisteredStudentListSizeChangedEvent.class, ThreadMode.MAIN),
        }
    ));

    // CalendarsChangedEvent is indexed here, for ResourceViewerService and for CalendarAdapter,
    // all on POSTING.
    putIndex(new SimpleSubscriberInfo(
        EventsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCalendarsChanged", CalendarsChangedEvent.class),
        }
    ));

    // Handlers identical to those of AddParticipantsFragment, each entry keyed by its own class.
    putIndex(new SimpleSubscriberInfo(
        AddBlockedUsersFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onParticipantSelectionChanged", ConversationParticipantSelectionChanged.class),
            new SubscriberMethodInfo("onParticipantFilteringCompleted", ParticipantFilteringCompletedEvent.class),
        }
    ));

    // BACKGROUND mode. A ResourceSetChangedEvent posted from the main thread runs
    // onResourceSetChanged off the main thread. A post from another thread runs it on that thread.
    putIndex(new SimpleSubscriberInfo(
        ContentManager.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResourceSetChanged", ResourceSetChangedEvent.class, ThreadMode.BACKGROUND),
        }
    ));

    // Same event and mode as AddDistrictOrganizationsFragment.
    putIndex(new SimpleSubscriberInfo(
        DistrictOrganizationsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDistrictSetupModelChanged", DistrictSetupModelChangedEvent.class),
        }
    ));

    // Join-request confirmations arrive on the main thread, as in
    // ContactDetailsPublicConversationsFragment.
    putIndex(new SimpleSubscriberInfo(
        PublicConversationsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConversationJoinRequestSent", ConversationJoinRequestSentEvent.class, ThreadMode.MAIN),
        }
    ));

    // Runs on the posting thread when a participant is removed.
    putIndex(new SimpleSubscriberInfo(
        ParticipantsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserRemovedParticipant", UserRemovedParticipantFromConversationEvent.class),
        }
    ));

    // LoginErrorEvent has no thread mode, so onLoginError runs on whichever thread posts the
    // error.
    putIndex(new SimpleSubscriberInfo(
        LoginMainFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginError", LoginErrorEvent.class),
        }
    ));

    // Ten handlers, all on the posting thread. Nine cover content change types, and
    // resourceNotChanged takes ResourceSetNotChangedEvent. Each name is matched literally, so the
    // missing on-prefix on resourceNotChanged does not matter to the lookup.
    putIndex(new SimpleSubscriberInfo(
        ResourceViewerService.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactsChanged", ContactsChangedEvent.class),
            new SubscriberMethodInfo("onDocumentsChanged", DocumentsChangedEvent.class),
            new SubscriberMethodInfo("onFormsChanged", FormsChangedEvent.class),
            new SubscriberMethodInfo("onCalendarsChanged", CalendarsChangedEvent.class),
            new SubscriberMethodInfo("onLocationsChanged", LocationsChangedEvent.class),
            new SubscriberMethodInfo("onPicturesChanged", PicturesChangedEvent.class),
            new SubscriberMethodInfo("onAppsChanged", AppStoreLinksChangedEvent.class),
            new SubscriberMethodInfo("onQuickLinksChanged", QuickLinksChangedEvent.class),
            new SubscriberMethodInfo("onInfoPagesChanged", InfoPagesChangedEvent.class),
            new SubscriberMethodInfo("resourceNotChanged", ResourceSetNotChangedEvent.class),
        }
    ));

    // The sticky location-provider handler matches the one in DistrictSetupActivity and
    // PortalAppActivity. onRegisterButtonClicked is paired with RegistrationStartedEvent and runs
    // on the posting thread.
    putIndex(new SimpleSubscriberInfo(
        RegisterBasicInfoFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationProviderChanged", LocationProviderChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onRegisterButtonClicked", RegistrationStartedEvent.class),
        }
    ));

    // NetworkStateChangedEvent is indexed for three classes. It uses MAIN here and in
    // NetworkStatusIndicator. MicrositeFragment takes it on the posting thread.
    putIndex(new SimpleSubscriberInfo(
        NoNetworkDialog.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetworkStateChanged", NetworkStateChangedEvent.class, ThreadMode.MAIN),
        }
    ));

    // AppStoreLinksChangedEvent also reaches ResourceViewerService through its onAppsChanged
    // handler.
    putIndex(new SimpleSubscriberInfo(
        AppStoreLinkAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppStoreLinksUpdated", AppStoreLinksChangedEvent.class),
        }
    ));

    // A fourth subscriber to ContactsChangedEvent, on the posting thread.
    putIndex(new SimpleSubscriberInfo(
        AddOrEditMyAssignmentClassFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactsUpdated", ContactsChangedEvent.class),
        }
    ));

    // Here the name onContactsUpdated is paired with PicturesChangedEvent. Only picture posts
    // reach it.
    putIndex(new SimpleSubscriberInfo(
        PictureListItemAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactsUpdated", PicturesChangedEvent.class),
        }
    ));

    // RejectedRequestsFragment has the same two handlers. One selection or filtering post reaches
    // registered instances of both.
    putIndex(new SimpleSubscriberInfo(
        PendingRequestsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onJoinRequestSelectionChanged", ConversationJoinRequestSelectionChanged.class),
            new SubscriberMethodInfo("onJoinRequestFilteringCompleted", JoinRequestFilteringCompletedEvent.class),
        }
    ));

    // The new-access-token handler runs on the posting thread, at the default priority and not
    // sticky.
    putIndex(new SimpleSubscriberInfo(
        SocketService.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGotNewAccessToken", GotNewAccessTokenEvent.class),
        }
    ));

    // Without a thread mode this handler runs on the poster's thread. The other two network
    // subscribers switch to the main thread.
    putIndex(new SimpleSubscriberInfo(
        MicrositeFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetworkChanged", NetworkStateChangedEvent.class),
        }
    ));

    // LocationsChangedEvent runs on the posting thread. The folder-navigation, selection and ready
    // events use MAIN.
    putIndex(new SimpleSubscriberInfo(
        MapFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationsChanged", LocationsChangedEvent.class),
            new SubscriberMethodInfo("onLocationFolderNavigation", LocationFolderNavigationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationSelected", LocationSelectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationsReady", LocationsReadyEvent.class, ThreadMode.MAIN),
        }
    ));

    // Both handlers use MAIN. SocketServiceStateChangedEvent also reaches ConversationsFragment
    // and ChatFragment on the main thread.
    putIndex(new SimpleSubscriberInfo(
        NetworkStatusIndicator.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetworkChanged", NetworkStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSocketServiceStateChangedEvent", SocketServiceStateChangedEvent.class, ThreadMode.MAIN),
        }
    ));

    // Shares SponsorsChangedEvent with SponsorAdapter. Both run on the posting thread.
    putIndex(new SimpleSubscriberInfo(
        SponsorService.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSponsorsChanged", SponsorsChangedEvent.class),
        }
    ));

    // The third sticky location-provider subscriber. Registering here replays the last sticky
    // LocationProviderChangedEvent.
    putIndex(new SimpleSubscriberInfo(
        PortalAppActivity.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationProviderChanged", LocationProviderChangedEvent.class, ThreadMode.MAIN, 0, true),
        }
    ));

    // Receives CalendarsChangedEvent alongside EventsFragment and ResourceViewerService.
    putIndex(new SimpleSubscriberInfo(
        CalendarAdapter.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCalendarsUpdated", CalendarsChangedEvent.class),
        }
    ));

    // Also shares its participant handlers with CreateConversationFragment and
    // AddBlockedUsersFragment.
    putIndex(new SimpleSubscriberInfo(
        AddParticipantsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onParticipantSelectionChanged", ConversationParticipantSelectionChanged.class),
            new SubscriberMethodInfo("onParticipantFilteringCompleted", ParticipantFilteringCompletedEvent.class),
        }
    ));

    // Mirrors PendingRequestsFragment.
    putIndex(new SimpleSubscriberInfo(
        RejectedRequestsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onJoinRequestSelectionChanged", ConversationJoinRequestSelectionChanged.class),
            new SubscriberMethodInfo("onJoinRequestFilteringCompleted", JoinRequestFilteringCompletedEvent.class),
        }
    ));

    // Mirrors GridMenuItemView, with both handlers on the main thread.
    putIndex(new SimpleSubscriberInfo(
        DrawerItemView.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContentUpdated", ContentUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContentSeenByUser", ContentSeenByUserEvent.class, ThreadMode.MAIN),
        }
    ));

    // Refresh and up-to-date events run on the main thread. NewsChangedEvent runs on the posting
    // thread, as it does in HomeFragment.
    putIndex(new SimpleSubscriberInfo(
        NewsFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContentRefreshCompleted", ContentRefreshCompletedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContentUpToDate", ContentUpToDateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewsChanged", NewsChangedEvent.class),
        }
    ));

    // Fifteen handlers, the most of any entry. onConversationEdited needs the five-argument form
    // to set sticky true, so POSTING is written out explicitly. When registered, ChatFragment
    // receives the last sticky ConversationEditedEvent. ConversationsFragment's handler is not
    // sticky and gets only later posts. onChatAttachmentClickedEvent uses BACKGROUND, so a click
    // posted from the main thread is handled off it.
    putIndex(new SimpleSubscriberInfo(
        ChatFragment.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSocketServiceStateChangedEvent", SocketServiceStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEmojiSelected", EmojiSelectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onKeyboardVisibilityChangedEvent", KeyboardVisibilityChangedEvent.class),
            new SubscriberMethodInfo("onConversationEdited", ConversationEditedEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onChatAttachmentClickedEvent", ChatAttachmentClickedEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onFailedMessageClicked", FailedMessageClickedEvent.class),
            new SubscriberMethodInfo("onConversationJoinRequestMessageClicked", ConversationJoinRequestMessageClickedEvent.class),
            new SubscriberMethodInfo("onConversationMessageEditStarted", ConversationMessageEditStartedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConversationMessageDeleteStarted", ConversationMessageDeleteStartedEvent.class),
            new SubscriberMethodInfo("onConversationMessageHideStarted", ConversationMessageHideStartedEvent.class),
            new SubscriberMethodInfo("onConversationMessageViewDetailsClicked", ConversationMessageViewDetailsClickedEvent.class),
            new SubscriberMethodInfo("onSendConversationMediaMessage", SendChatAttachmentsMessageEvent.class),
            new SubscriberMethodInfo("onConversationMessageImageShareClicked", ConversationMessageImageShareClickedEvent.class),
            new SubscriberMethodInfo("onMainSearchEnded", MainSearchEndedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSiteConversationSettingsChanged", SiteConversationSettingsChangedEvent.class, ThreadMode.BACKGROUND),
        }
    ));

    // If a registered subscriber extends OfflineFragmentBase, EventBus's finder reaches this class
    // while walking superclasses. It then takes these six handlers from this entry as well. The
    // handler name onContentRefreshed differs from the onContentRefreshCompleted used by
    // HomeFragment and NewsFragment. Only the name declared in this class matters here.
    putIndex(new SimpleSubscriberInfo(
        OfflineFragmentBase.class,
        true,
        new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContentRefreshed", ContentRefreshCompletedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContentUpToDate", ContentUpToDateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTouchOutsideOfEditText", TouchOutsideOfEditTextEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNoContent", NoContentEvent.class),
            new SubscriberMethodInfo("onGotContent", GotContentEvent.class),
            new SubscriberMethodInfo("onKeyboardVisibilityChanged", KeyboardVisibilityChangedEvent.class),
        }
    ));

  }

  /**
   * Uses getSubscriberClass() as the key, so the class passed to SimpleSubscriberInfo is the one
   * lookups must match. HashMap.put replaces any earlier entry for the same class.
   */
  private static void putIndex(SubscriberInfo info) {
    SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
  }

  /**
   * EventBus's method finder calls this for each class it visits while finding handlers. A null
   * result for a class not listed here makes the finder scan that class by reflection instead.
   */
  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    // Exact-class lookup. A subclass of an indexed class gets null here and is matched only when
    // the finder asks again with the superclass.
    SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
    if (info != null) {
      return info;
    } else {
      // Null signals a class that is not indexed, and the caller expects it. It is not an error.
      return null;
    }
  }
}
