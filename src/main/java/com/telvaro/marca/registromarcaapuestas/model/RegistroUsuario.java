/*
 * Holds the data of one user registration as mutable fields with defaults, and lets it travel
 * between Android components as a Parcelable. writeToParcel writes every field in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Integers go through writeInt and strings through writeString. The three Boolean fields go as
 * their "true"/"false" text. The rest of the class is plain getters and setters with no checks.
 */
package com.telvaro.marca.registromarcaapuestas.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistroUsuario implements Parcelable{
	
	/**
	 * Numbers start at 0, except mobilePhoneCountryCode at -1; text starts empty, except canal at
	 * "android"; flags start false. A freshly built object therefore parcels without error.
	 */
	private int personTitle = 0;
	private String firstName = "";
	private String lastName = "";
	private String lastName2 = "";
	private int gender = 0;
	private String birthDate = "";
	private int documentType = 0;
	private String documentNumber = "";
	/**
	 * These three are boxed, so their setters accept null, yet writeToParcel unboxes them into
	 * writeInt, which throws a NullPointerException for null; keep them non-null before parceling.
	 */
	private Integer nationality = 0;
	private Integer countryFiscalResidence = 0;
	private Integer fiscalResidence = 0;
	private int country = 0;
	private int language = 0;
	private String address = "";
	private String addrNumber = "";
	private String addrPostalCode = "";
	private int regionCode = 0;
	private String regionText = "";
	private int cityCode = 0;
	private String cityText = "";
	private int mobilePhoneCountryCode = -1;
	private String mobile = "";
	private String userName = "";
	private String email = "";
	private String password = "";
	private String securityQuestion = "";
	private String securityAnswer = "";
	/**
	 * The Boolean fields are written with toString, so each must be non-null when writeToParcel
	 * runs or the call throws.
	 */
	private Boolean acceptsTerms = false;
	private Boolean acceptReceiveMails = false;
	private String provenanceCode = "";
	private String promotionalCode = "";
	private String externalUID = "";
	private Boolean exitoRegistro = false;
	private String canal = "android";
	
	/**
	 * Leaves every field at its declared default; callers fill it through the setters.
	 */
	public RegistroUsuario(){
		
	}

    // Fields are read in the same order writeToParcel writes them
    public RegistroUsuario(Parcel source) {
        personTitle = source.readInt();
        firstName = source.readString();
        lastName = source.readString();
        lastName2 = source.readString();
        gender = source.readInt();
        birthDate = source.readString();
        documentType = source.readInt();
        documentNumber = source.readString();
        // readInt autoboxes here, so after unparceling these three Integer fields are never null.
        nationality = source.readInt();
        countryFiscalResidence = source.readInt();
        fiscalResidence = source.readInt();
        country = source.readInt();
        language = source.readInt();
        address = source.readString();
        addrNumber = source.readString();
        addrPostalCode = source.readString();
        regionCode = source.readInt();
        regionText = source.readString();
        cityCode = source.readInt();
        cityText = source.readString();
        mobilePhoneCountryCode = source.readInt();
        mobile = source.readString();
        userName = source.readString();
        email = source.readString();
        password = source.readString();
        securityQuestion = source.readString();
        securityAnswer = source.readString();
        // Boolean.valueOf(String) yields true only for "true" in any letter case; a null or any
        // other string read back becomes false.
        acceptsTerms = Boolean.valueOf(source.readString());
        acceptReceiveMails = Boolean.valueOf(source.readString());
        provenanceCode = source.readString();
        promotionalCode = source.readString();
        externalUID = source.readString();
        exitoRegistro = Boolean.valueOf(source.readString());
        canal = source.readString();
    }

    /**
     * Android looks up this static CREATOR field when unparceling; createFromParcel delegates to
     * the Parcel constructor and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<RegistroUsuario> CREATOR = new Creator<RegistroUsuario>() {
        @Override
        public RegistroUsuario createFromParcel(Parcel in) {
            return new RegistroUsuario(in);
        }

        @Override
        public RegistroUsuario[] newArray(int size) {
            return new RegistroUsuario[size];
        }
    };

    /**
     * Zero means no special objects such as file descriptors are written; only ints and strings go
     * into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change must be mirrored in the Parcel constructor at the same position. For example,
     * adding writeString(x) after firstName alone would make the reader put x into lastName and
     * shift every later field by one. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(personTitle);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(lastName2);
        dest.writeInt(gender);
        dest.writeString(birthDate);
        dest.writeInt(documentType);
        dest.writeString(documentNumber);
        dest.writeInt(nationality);
        dest.writeInt(countryFiscalResidence);
        dest.writeInt(fiscalResidence);
        dest.writeInt(country);
        dest.writeInt(language);
        dest.writeString(address);
        dest.writeString(addrNumber);
        dest.writeString(addrPostalCode);
        dest.writeInt(regionCode);
        dest.writeString(regionText);
        dest.writeInt(cityCode);
        dest.writeString(cityText);
        dest.writeInt(mobilePhoneCountryCode);
        dest.writeString(mobile);
        dest.writeString(userName);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(securityQuestion);
        dest.writeString(securityAnswer);
        // Parceled as text so the reader can rebuild them with Boolean.valueOf; true is written as
        // "true" and comes back true.
        dest.writeString(acceptsTerms.toString());
        dest.writeString(acceptReceiveMails.toString());
        dest.writeString(provenanceCode);
        dest.writeString(promotionalCode);
        dest.writeString(externalUID);
        dest.writeString(exitoRegistro.toString());
        dest.writeString(canal);
    }

	public int getPersonTitle() {
		return personTitle;
	}

	public void setPersonTitle(int personTitle) {
		this.personTitle = personTitle;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLastName2() {
		return lastName2;
	}

	public void setLastName2(String lastName2) {
		this.lastName2 = lastName2;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public int getDocumentType() {
		return documentType;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public Integer getNationality() {
		return nationality;
	}

	/**
	 * Accepts null, which is stored as is and only fails later in writeToParcel.
	 */
	public void setNationality(Integer nationality) {
		this.nationality = nationality;
	}

	public Integer getCountryFiscalResidence() {
		return countryFiscalResidence;
	}

	public void setCountryFiscalResidence(Integer countryFiscalResidence) {
		this.countryFiscalResidence = countryFiscalResidence;
	}

	public Integer getFiscalResidence() {
		return fiscalResidence;
	}

	public void setFiscalResidence(Integer fiscalResidence) {
		this.fiscalResidence = fiscalResidence;
	}

	public int getCountry() {
		return country;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddrNumber() {
		return addrNumber;
	}

	public void setAddrNumber(String addrNumber) {
		this.addrNumber = addrNumber;
	}

	public String getAddrPostalCode() {
		return addrPostalCode;
	}

	public void setAddrPostalCode(String addrPostalCode) {
		this.addrPostalCode = addrPostalCode;
	}

	public int getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(int regionCode) {
		this.regionCode = regionCode;
	}

	public String getRegionText() {
		return regionText;
	}

	public void setRegionText(String regionText) {
		this.regionText = regionText;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityText() {
		return cityText;
	}

	public void setCityText(String cityText) {
		this.cityText = cityText;
	}

	/**
	 * Starts at -1, not 0 like the other numeric fields, so code that tests for an untouched value
	 * must compare with -1 here.
	 */
	public int getMobilePhoneCountryCode() {
		return mobilePhoneCountryCode;
	}

	public void setMobilePhoneCountryCode(int mobilePhoneCountryCode) {
		this.mobilePhoneCountryCode = mobilePhoneCountryCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSecurityQuestion() {
		return securityQuestion;
	}

	public void setSecurityQuestion(String securityQuestion) {
		this.securityQuestion = securityQuestion;
	}

	public String getSecurityAnswer() {
		return securityAnswer;
	}

	public void setSecurityAnswer(String securityAnswer) {
		this.securityAnswer = securityAnswer;
	}

	/**
	 * Returns the boxed field, so a caller unboxing it into a boolean throws if setAcceptsTerms
	 * was given null.
	 */
	public Boolean isAcceptsTerms() {
		return acceptsTerms;
	}

	/**
	 * Stores null without complaint; such a value would also break writeToParcel.
	 */
	public void setAcceptsTerms(Boolean acceptsTerms) {
		this.acceptsTerms = acceptsTerms;
	}

	public Boolean getAcceptReceiveMails() {
		return acceptReceiveMails;
	}

	public void setAcceptReceiveMails(Boolean acceptReceiveMails) {
		this.acceptReceiveMails = acceptReceiveMails;
	}

	public String getProvenanceCode() {
		return provenanceCode;
	}

	public void setProvenanceCode(String provenanceCode) {
		this.provenanceCode = provenanceCode;
	}

	public String getPromotionalCode() {
		return promotionalCode;
	}

	public void setPromotionalCode(String promotionalCode) {
		this.promotionalCode = promotionalCode;
	}

	public String getExternalUID() {
		return externalUID;
	}

	public void setExternalUID(String externalUID) {
		this.externalUID = externalUID;
	}

	/**
	 * Changed only through setExitoRegistro or by unparceling; nothing else in the class touches
	 * it.
	 */
	public Boolean getExitoRegistro() {
		return exitoRegistro;
	}

	public void setExitoRegistro(Boolean exitoRegistro) {
		this.exitoRegistro = exitoRegistro;
	}

	/**
	 * Returns "android" unless setCanal or unparceling replaced it.
	 */
	public String getCanal() {
		return canal;
	}

	/**
	 * Whatever is stored here, including null, is written unchanged by writeToParcel and read back
	 * as is, since writeString and readString carry null through.
	 */
	public void setCanal(String canal) {
		this.canal = canal;
	}
	
}
