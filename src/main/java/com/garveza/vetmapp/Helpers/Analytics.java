/*
 * Holds string constants for Google Analytics reporting, grouped by app screen or feature. Most
 * events are a pair of constants, a Category and an Action, which fit the categoryName and
 * aksiyonName parameters of HelperMethods.setEventsToGA. The single names such as ProfileView or
 * MapView have the same text as that screen's category and fit the screenName parameter of
 * setScreenNameToGA. The class has no state and no methods, so each value is a compile-time
 * constant inlined where it is used. Changing a string here renames that event in all later
 * reports and separates it from data already collected.
 */
package com.garveza.vetmapp.Helpers;

@SuppressWarnings("ALL")
public class Analytics {

    //SignUp
    public static final String SignUpCategoryName = "Sign Up";
    /**
     * Both sign-up categories hold the same text, so plain and Facebook sign-ups fall under one
     * category and only the action string tells them apart.
     */
    public static final String SignUpActionName = "Üye olundu";
    public static final String SignUpWithFBCategoryName = "Sign Up";
    public static final String SignUpWithFBActionName = "Facebook ile kayıt olundu";

    //Login
    public static final String LoginCategoryName = "Login";
    /**
     * As with sign-up, both login events share one category and differ only by action.
     */
    public static final String LoginActionName = "Giriş yapıldı";
    public static final String LoginWithFBCategoryName = "Login";
    public static final String LoginWithFBActionName = "Facebook ile giriş yapıldı";

    /**
     * Screen name for the profile screen; the membership events below reuse the same text as their
     * category.
     */
    public static final String ProfileView = "ProfileView";
    public static final String WantsToBuyMembershipCategory = "ProfileView";
    /**
     * Buying and renewing are separate action strings in the same category, so reports can count
     * them apart.
     */
    public static final String WantsToBuyMembershipAction = "Satın alınmak istendi";
    public static final String WantsToRenewMembershipCategory = "ProfileView";
    public static final String WantsToRenewMembershipAction = "Yenileme istendi";

    /**
     * Filed under the tutorial screen's category rather than any Veterinary category.
     */
    public static final String EmergencyButtonPressedCategory = "Tutorial View";
    public static final String EmergencyButtonPressedAction = "Acil durum seçildi";

    public static final String VetVisibilityOpenedCategory = "Veterinary";
    public static final String VetVisibilityOpenedAction = "Klinik görünümü açıldı";

    /**
     * The closed event uses 'Veterinary Properties' while the opened event above uses
     * 'Veterinary', so the pair lands in two different categories.
     */
    public static final String VetVisibilityClosedCategory = "Veterinary Properties";
    public static final String VetVisibilityClosedAction = "Klinik görünümü kapatıldı";

    /**
     * Adding, updating and deleting a clinic share the 'Veterinary' category and differ only by
     * action.
     */
    public static final String VetAddedCategory = "Veterinary";
    public static final String VetAddedAction = "Klinik eklendi";

    public static final String VetUpdatedCategory = "Veterinary";
    public static final String VetUpdatedAction = "Klinik güncellendi";

    public static final String VetDeletedCategory = "Veterinary";
    public static final String VetDeletedAction = "Klinik silindi";

    /**
     * The information screen name and the category of its one selection event have the same text.
     */
    public static final String InformationView = "InformationView";
    public static final String InformationSelectedCategory = "InformationView";
    public static final String InformationSelectedAction = "Seçildi";

    /**
     * City, town and list selections all share the SearchView category.
     */
    public static final String SearchView = "SearchView";
    public static final String SelectedCityCategory = "SearchView";
    public static final String SelectedCityAction = "İl seçildi";
    public static final String SelectedTownCategory = "SearchView";
    public static final String SelectedTownAction = "İlçe seçildi";
    public static final String SelectedVetFromListCategory = "SearchView";
    public static final String SelectedVetFromListAction = "Listeden seçildi";
    /**
     * The IsNotMember pairs use action strings different from their counterparts under the same
     * category, so the two cases are counted separately.
     */
    public static final String SelectedIsNotMemberVetFromListCategory = "SearchView";
    public static final String SelectedIsNotMemberVetFromListAction = "Listeden seçilmek istendi";
    /**
     * Picker selections use the 'Cities SearchView' category, so they are separate from the list
     * selections above in reports.
     */
    public static final String SelectedVetFromPickerCategory = "Cities SearchView";
    public static final String SelectedVetFromPickerAction = "Arama yapılarak seçildi";
    public static final String SelectedIsNotMemberVetFromPickerCategory = "Cities SearchView";
    public static final String SelectedIsNotMemberVetFromPickerAction = "Arama yapılarak görüntülenmek istendi";

    public static final String MapView = "MapView";
    public static final String MapMarkerClickedCategory = "MapView";
    public static final String MapMarkerClickedAction = "Marker seçildi";
    public static final String MapCalloutViewIsMemberClickedCategory = "MapView";
    public static final String MapCalloutViewIsMemberClickedAction = "Detay ekranı seçildi";
    public static final String MapCalloutViewIsNotMemberClickedCategory = "MapView";
    public static final String MapCalloutViewIsNotMemberClickedAction = "Detay ekranı görüntülenmek istendi";
    /**
     * These map call and route actions have the same text as the DetailView ones further down.
     * Only the category shows whether the event came from the map or from the detail screen.
     */
    public static final String VeterinaryCalledFromMapCategory = "MapView";
    public static final String VeterinaryCalledFromMapAction = "Sabit telefonu arandı";
    public static final String VeterinaryMobileCalledFromMapCategory = "MapView";
    public static final String VeterinaryMobileCalledFromMapAction = "Cep telefonu arandı";
    public static final String VeterinaryRouteCreatedFromMapCategory = "MapView";
    public static final String VeterinaryRouteCreatedFromMapAction = "Rota oluşturuldu";

    /**
     * Same category text as VetMappEventsCategory below, so questions group with the other VetMapp
     * events.
     */
    public static final String AskedQuestionToVetMappCategory = "VetMapp";
    public static final String AskedQuestionToVetMappAction = "Soru soruldu";

    public static final String DetailView = "DetailView";
    public static final String VeterinaryCalledCategory = "DetailView";
    public static final String VeterinaryCalledAction = "Sabit telefonu arandı";
    public static final String VeterinaryMobileCalledCategory = "DetailView";
    public static final String VeterinaryMobileCalledAction = "Cep telefonu arandı";
    /**
     * Each social or web link has a Visited action and a Clicked action with different texts, so
     * both can be reported for the same page.
     */
    public static final String VeterinaryFacebookPageVisitedCategory = "DetailView";
    public static final String VeterinaryFacebookPageVisitedAction = "Facebook görüntülendi";
    public static final String VeterinaryFacebookPageClickedCategory = "DetailView";
    public static final String VeterinaryFacebookPageClickedAction = "Facebook butonuna basıldı";
    public static final String VeterinaryTwitterPageVisitedCategory = "DetailView";
    public static final String VeterinaryTwitterPageVisitedAction = "Twitter görüntülendi";
    public static final String VeterinaryTwitterPageClickedCategory = "DetailView";
    public static final String VeterinaryTwitterPageClickedAction = "Twitter butonuna basıldı";
    public static final String VeterinaryInstagramPageVisitedCategory = "DetailView";
    public static final String VeterinaryInstagramPageVisitedAction = "Instagram görüntülendi";
    public static final String VeterinaryInstagramPageClickedCategory = "DetailView";
    public static final String VeterinaryInstagramPageClickedAction = "Instagram butonuna basıldı";
    public static final String VeterinaryWebPageVisitedCategory = "DetailView";
    public static final String VeterinaryWebPageVisitedAction = "Web sayfası görüntülendi";
    public static final String VeterinaryWebPageClickedCategory = "DetailView";
    public static final String VeterinaryWebPageClickedAction = "Web butonuna basıldı";
    public static final String VeterinaryImagesViewedCategory = "DetailView";
    public static final String VeterinaryImagesViewedAction = "Resim galerisi görüntülendi";
    public static final String VeterinaryMailSentCategory = "DetailView";
    public static final String VeterinaryMailSentAction = "E-posta gönderildi";
    public static final String VeterinaryMailSentWithPetInfoCategory = "DetailView";
    public static final String VeterinaryMailSentWithPetInfoAction = "Pet bilgisi ile e-posta gönderildi";
    public static final String VeterinaryRouteCreatedCategory = "DetailView";
    public static final String VeterinaryRouteCreatedAction = "Rota oluşturuldu";
    /**
     * Although listed with the DetailView events, the appointment category has the text 'MapView'.
     */
    public static final String VeterinaryMadeAppointmentCategory = "MapView";
    public static final String VeterinaryMadeAppointmentAction = "Pet bilgisi ile randevu talep edildi.";
    /**
     * Has no Category constant of its own; VeterinaryMadeAppointmentCategory is the only
     * appointment category defined here.
     */
    public static final String VeterinaryMadeAppointmentWithoutInfoAction = "Randevu talep edildi.";

    /**
     * Add, update and delete of a pet share the AddPetView category.
     */
    public static final String PetAddedCategory = "AddPetView";
    public static final String PetAddedAction = "Pet eklendi";
    public static final String PetUpdatedCategory = "AddPetView";
    public static final String PetUpdatedAction = "Pet güncellendi";
    public static final String PetDeletedCategory = "AddPetView";
    public static final String PetDeletedAction = "Pet silindi";

    public static final String PickNewVeterinaryNotFoundInListCategory = "PickNewVeterinary View";
    public static final String PickNewVeterinaryNotFoundInListAction = "Yeni klinik butonuna basıldı";
    public static final String PickNewVeterinaryFromPickerCategory = "PickNewVeterinary View";
    /**
     * This action text equals SelectedVetFromListAction; only the 'PickNewVeterinary View'
     * category keeps the two apart.
     */
    public static final String PickNewVeterinaryFromPickerAction = "Listeden seçildi";

    /**
     * One category shared by the six VetMapp actions below.
     */
    public static final String VetMappEventsCategory = "VetMapp";
    public static final String VetMappEMailSentAction = "E-Posta gönderildi";
    public static final String VetMappInfoButtonClickedAction = "Info Button tıklandı";
    public static final String VetMappFacebookVisitedAction = "Facebook görüntülendi";
    public static final String VetMappTwitterVisitedAction = "Twitter görüntülendi";
    public static final String VetMappInstagramVisitedAction = "Instagram görüntülendi";
    public static final String VetMappWebSiteVisitedAction = "Web sitemiz görüntülendi";

}
