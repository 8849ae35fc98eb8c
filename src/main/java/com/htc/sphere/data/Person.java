/*
 * Models a person's profile: contact details, birthday parts, tastes, a latest status and
 * free-form extras inherited from the Bundle holder. A Profile is built when the object is
 * created, and identity, through equals and getIndicator, goes through that Profile rather than
 * the uid field. Instances travel through Android Parcels: writeToParcel emits the fields in a
 * fixed order, nesting the Profile's and the Feed's own output, and the Parcel constructor reads
 * them back in exactly that order, ending with the extras Bundle. PersonCreator, exposed as
 * CREATOR, is the entry the platform uses to call that constructor.
 */
package com.htc.sphere.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class describes a person and his/her status.
 */
public class Person extends ExtrasHolder implements Parcelable{
    /**
     * The marker annotation has runtime retention, so reflection code can find this field at run
     * time.
     */
    @AnnotatedExtras.FieldAnnotation
    public String uid;
    /**
     * Built once from uid in the String constructor or read from the Parcel; nothing here replaces
     * it afterwards.
     */
    private Profile user;
    public String fullname;
    /**
     * The three birthday parts start at -1 and keep that value until a setter or the Parcel
     * constructor writes them.
     */
    public int birthday_year = -1; 
    public int birthday_month = -1; 
    public int birthday_day = -1;
	public String phone_number;
    public String cell_number;
    public String location;
    public String email_address;
    public String largeBuddyIconUrl;
    /**
     * Starts as an empty Feed instead of null because writeToParcel calls writeToParcel on it
     * directly.
     */
    public Feed latestStatus = new Feed();
    public long lastProfileUpdateTime = 0;
    
    public String about_me;
    public String profile_blurb;
    /**
     * Starts as an empty array, so reading it gives zero entries rather than null until
     * setNetworks or the Parcel constructor replaces it.
     */
    public String[] networks = new String[0];
    public String relationship_status;
    public String birthday; 
    public String current_location; 
    public String hometown_location; 
    public String movies; 
    public String music; 
    public String tv; 
    public String books; 
    public String religion;
    public String political;
    public String profile_url;
    public String quotes;
    public String interests;
    public String activities;
    public String profile_type; 
    
    public static final String PERSON = "Person";
    
    /**
     * All other fields keep their initial values; the Profile is derived from the uid given here.
     */
    public Person(String uid) {
        this.uid = uid;
        user = new Profile(this.uid);
    }
    
    /**
     * Returns 0, so no special contents such as file descriptors are reported for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Two persons are equal when their profile indicators match. Every other field, uid included,
     * is ignored, and null or another type gives false.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof Person))
            return false;
        
        Person other = (Person)o;
        return user.getIndicator().equals(other.getProfile().getIndicator());
    }
    
    public String getAboutMe() {
        return about_me;
    }
    
    public String getActivities() {
        return activities;
    }
    
    public String getBirthday() {
        return birthday;
    }
    
    public int getBirthdayDay() {
        return birthday_day;
    }
    
    public int getBirthdayMonth() {
        return birthday_month;
    }
    
    public int getBirthdayYear() {
        return birthday_year;
    }
    
    public String getBooks() {
        return books;
    }
    
    public String getCellNumber() {
        return cell_number;
    }
    
    public String getCurrentLocation() {
        return current_location;
    }
    
    public String getEmailAddress() {
        return email_address;
    }
    
    public String getFullname() {
        return fullname;
    }
    
    public String getHometownLocation() {
        return hometown_location;
    }
    
    /**
     * Delegates to the Profile, so this is the same value equals compares.
     */
    public String getIndicator() {
        return user.getIndicator();
    }
    
    public String getInterests() {
        return interests;
    }
    
    public String getLargeBuddyIconUrl() {
        return largeBuddyIconUrl;
    }
    
    public long getLastProfileUpdateTime() {
        return lastProfileUpdateTime;
    }
    
    /**
     * Returns the held Feed itself, so changes made to it by a caller also change this person.
     */
    public Feed getLatestStatus() {
        return latestStatus;
    }
    
    public String getLocation() {
        return location;
    }
    
    public String getMovies() {
        return movies;
    }
    
    public String getMusic() {
        return music;
    }
    
    /**
     * Returns the array itself; writing into it changes this person's networks.
     */
    public String[] getNetworks() {
        return networks;
    }
    
    public String getPhoneNumber() {
        return phone_number;
    }
    
    public String getPolitical() {
        return political;
    }
    
    public Profile getProfile() {
        return user;
    }
    
    public String getProfileBlurb() {
        return profile_blurb;
    }
    
    public String getProfileType() {
        return profile_type;
    }
    
    public String getProfileUrl() {
        return profile_url;
    }
    
    public String getQuotes() {
        return quotes;
    }
    
    public String getRelationshipStatus() {
        return relationship_status;
    }
    
    public String getReligion() {
        return religion;
    }
    
    public String getTv() {
        return tv;
    }
    
    public String getUid() {
        return uid;
    }
    public void setAboutMe(String aboutme) {
        about_me = aboutme;
    }
    
    public void setActivities(String activities) {
        this.activities = activities;
    }
    
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    
    public void setBirthdayDay(int birthdayDay) {
        birthday_day = birthdayDay;
    }
    
    public void setBirthdayMonth(int birthdayMonth) {
        birthday_month = birthdayMonth;
    }
    
    public void setBirthdayYear(int birthdayYear) {
        birthday_year = birthdayYear;
    }
    
    public void setBooks(String books) {
        this.books = books;
    }
    
    public void setCellNumber(String cellNumber) {
        cell_number = cellNumber;
    }
    
    public void setCurrentLocation(String currentLocation) {
        current_location = currentLocation;
    }
    
    public void setEmailAddress(String emailAddress) {
        email_address = emailAddress;
    }
    
    public void setFullname(String fullName) {
        fullname = fullName;
    }
    
    public void setHometownLocation(String hometownLocation) {
        hometown_location = hometownLocation;
    }
    
    public void setInterests(String interests) {
        this.interests = interests;
    }
    
    public void setLargeBuddyIconUrl(String largeBuddyIconUrl) {
        this.largeBuddyIconUrl = largeBuddyIconUrl;
    }
    
    public void setLastProfileUpdateTime(long time) {
        lastProfileUpdateTime = time;
    }
    
    public void setLatestStatus(Feed latestStatus) {
        this.latestStatus = latestStatus;
    }
    
    public void setLocation(String location) {
        this.location = location;
    }
    
    public void setMovies(String movies) {
        this.movies = movies;
    }
    
    public void setMusic(String music) {
        this.music = music;
    }
    
    public void setNetworks(String[] networks) {
        this.networks = networks;
    }
    
    public void setPhoneNumber(String phoneNumber) {
        phone_number = phoneNumber;
    }
    
    public void setPolitical(String political) {
        this.political = political;
    }
    
    public void setProfileBlurb(String profileBlurb) {
        profile_blurb = profileBlurb;
    }
    
    public void setProfileType(String profileType) {
        profile_type = profileType;
    }
    
    public void setProfileUrl(String profileUrl) {
        profile_url = profileUrl;
    }
    
    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }
    
    public void setRelationshipStatus(String relationshipStatus) {
        relationship_status = relationshipStatus;
    }
    
    public void setReligion(String religion) {
        this.religion = religion;
    }
    
    public void setTv(String tv) {
        this.tv = tv;
    }
    
    /**
     * Changes only the uid field; the Profile made from the first uid stays, so getIndicator and
     * equals still reflect it.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /* Parcelable interface */
    public Person(Parcel parcel) {
        // A Parcel carries no field names, so every read here must match the type and position of
        // the matching write in writeToParcel; one read out of order shifts all the values after
        // it into the wrong fields.
        uid = parcel.readString();
        // The Profile reads its own values from the current Parcel position, so it must sit right
        // after uid, where user.writeToParcel put them.
        user = new Profile(parcel);
        fullname = parcel.readString();
        birthday_year = parcel.readInt();
        birthday_month = parcel.readInt();
        birthday_day = parcel.readInt();
        phone_number = parcel.readString();
        cell_number = parcel.readString();
        location = parcel.readString();
        email_address = parcel.readString();
        largeBuddyIconUrl = parcel.readString();
        // Replaces the default Feed with one read from the Parcel at this position, matching
        // latestStatus.writeToParcel in writeToParcel.
        latestStatus = new Feed(parcel);
        lastProfileUpdateTime = parcel.readLong();
        
        about_me = parcel.readString();
        profile_blurb = parcel.readString();
        // Pairs with writeStringArray; a null array written there comes back as null here, not as
        // the empty default.
        networks = parcel.createStringArray();
        relationship_status = parcel.readString();
        birthday = parcel.readString();
        current_location = parcel.readString();
        hometown_location = parcel.readString();
        movies = parcel.readString();
        music = parcel.readString();
        tv = parcel.readString();
        books = parcel.readString();
        religion = parcel.readString();
        political = parcel.readString();
        profile_url = parcel.readString();
        quotes = parcel.readString();
        interests = parcel.readString();
        activities = parcel.readString();
        profile_type = parcel.readString();
        // Read last because it is written last; setExtra copies it into the holder's own final
        // Bundle instead of keeping the one read from the Parcel.
        setExtra(parcel.readBundle());
    }
    
    /**
     * Android finds the creator through a public static field named CREATOR; this one calls the
     * Parcel constructor above.
     */
    public static final Parcelable.Creator<Person> CREATOR = new PersonCreator();
    
    /**
     * The write order below defines the wire layout read by the Parcel constructor; adding or
     * moving a field requires the same change there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uid);
        // The Profile writes its own values inline here, and flags are passed through to it.
        user.writeToParcel(parcel, flags);
        parcel.writeString(fullname);
        parcel.writeInt(birthday_year);
        parcel.writeInt(birthday_month);
        parcel.writeInt(birthday_day);
        parcel.writeString(phone_number);
        parcel.writeString(cell_number);
        parcel.writeString(location);
        parcel.writeString(email_address);
        parcel.writeString(largeBuddyIconUrl);
        // The Feed's values go inline between largeBuddyIconUrl and lastProfileUpdateTime,
        // mirroring the read order.
        latestStatus.writeToParcel(parcel, flags);
        parcel.writeLong(lastProfileUpdateTime);
        parcel.writeString(about_me);
        parcel.writeString(profile_blurb);
        parcel.writeStringArray(networks);
        parcel.writeString(relationship_status);
        parcel.writeString(birthday);
        parcel.writeString(current_location);
        parcel.writeString(hometown_location);
        parcel.writeString(movies);
        parcel.writeString(music);
        parcel.writeString(tv);
        parcel.writeString(books);
        parcel.writeString(religion);
        parcel.writeString(political);
        parcel.writeString(profile_url);
        parcel.writeString(quotes);
        parcel.writeString(interests);
        parcel.writeString(activities);
        parcel.writeString(profile_type);
        // getExtra never returns null, so a Bundle is always written, possibly an empty one.
        parcel.writeBundle(getExtra());
    }  
}
