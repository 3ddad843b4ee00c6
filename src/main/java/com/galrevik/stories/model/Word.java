/*
 * Models a tagged word (text, brand, optional link and video URI) converted from several GraphQL
 * result types and back into mutation and query shapes. Equality and hashing use only the text,
 * ignoring case, so words from different sources match by text alone. As a ResponseAppender, it
 * adds itself to a WordsByEmailQuery result so a cached response can show a newly added word.
 * Brand maps a brand name to its display name and drawable.
 */
package com.galrevik.stories.model;

import graphql.AddWordMutation;
import graphql.AllContentsQuery;
import graphql.FriendsContentsQuery;
import graphql.WordLinksQuery;
import graphql.WordsByEmailQuery;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;

import androidx.annotation.NonNull;

import com.galrevik.stories.R;

import fetch.ResponseAppender;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Word implements Comparable, ResponseAppender {

    private Brand brand;
    private String link;
    private String text;
    private String videoUri;

    /**
     * The brand is resolved by name through Brand.fromString, so an unrecognised name becomes
     * COKE; brandName must be non-null because fromString calls equalsIgnoreCase on it.
     */
    public Word(@NonNull String text, @NonNull String brandName, String link, String videoUri) {
        this.text = text;
        this.link = link;
        this.videoUri = videoUri;
        setBrand(brandName);
    }

    public static Word fromAddWordMutationWord(AddWordMutation.Word fp_word) {
        return fp_word == null ? null : new Word(fp_word.text(), fp_word.brand(), null, fp_word.videoUri());
    }

    public static Word fromWordsByEmailQueryWord(final WordsByEmailQuery.Word fp_word ) {
        return fp_word == null ? null : new Word(fp_word.text(), fp_word.brand(), null, fp_word.videoUri());
    }

    /**
     * Unlike fromWordsByEmailQueryWord, this drops the video URI as well as the link. The response
     * itself must be non-null; missing data at any level gives an empty list.
     */
    public static List<Word> listFromResponse(Response<WordsByEmailQuery.Data> response) {
        final List<Word> w_list = new ArrayList<>();

        if (response.data() != null && response.data().consumersWords() != null
                && response.data().consumersWords().words() != null) {
            for (final WordsByEmailQuery.Word word:response.data().consumersWords().words()) {
                w_list.add(new Word(word.text(), word.brand(), null, null));
            }
        }

        return w_list;
    }

    /**
     * Returns null, not an empty list, when data or its words are missing, and a null element
     * becomes a null entry.
     */
    public static ArrayList<Word> from(WordLinksQuery.Data data) {

        if(data != null && data.words() != null) {
            final ArrayList<Word> words = new ArrayList<>();
            for(WordLinksQuery.Word word: data.words()) {
                words.add(from(word));
            }
            return words;
        }

        return null;
    }

    /**
     * Matching uses equals, so any word with the same text in any case counts, whatever its brand
     * or link.
     */
    public boolean containedIn(WordLinksQuery.Data data) {

        if(data != null &&  data.words() != null) {
            for (final WordLinksQuery.Word fp_word: data.words()) {
                if(this.equals(from(fp_word))){
                    return true;
                }
            }
        }

        return false;
    }

    public boolean containedIn(WordsByEmailQuery.Data data) {

        if(data != null && data.consumersWords() != null && data.consumersWords().words() != null) {
            for (final WordsByEmailQuery.Word fp_word: data.consumersWords().words()) {
                if(this.equals(from(fp_word))){
                    return true;
                }
            }
        }

        return false;
    }

    public static Word from(final WordLinksQuery.Word fp_word) {

        return fp_word == null ? null
                : new Word(fp_word.text(), fp_word.brand(), fp_word.link(), fp_word.videoUri());
    }

    /**
     * The text argument is compared, case-sensitively, with each word's link, not its text; the
     * first match is returned, otherwise null.
     */
    public static Word from(final WordLinksQuery.Data data, final String text) {

        if(data != null && data.words() != null && text != null) {
            for (final WordLinksQuery.Word fp_word: data.words()) {
                if(text.equals(fp_word.link())) {
                    return from(fp_word);
                }
            }
        }

        return null;
    }

    private static Word from(final WordsByEmailQuery.Word fp_word) {

        return fp_word == null ? null : new Word(fp_word.text(), fp_word.brand(), null, fp_word.videoUri());
    }

    /**
     * A null list gives null, and each null tag becomes a null entry in the result.
     */
    public static List<Word> fromFriendsContentsQueryTag(final List<FriendsContentsQuery.Tag> data) {

        return data == null ? null :
                data.stream().map(Word::fromFriendsContentsQueryTag).collect(Collectors.toList());
    }

    public static List<Word> fromAllContentsQueryTag(List<AllContentsQuery.Tag> data) {

        return data == null ? null :
                data.stream().map(Word::fromAllContentsQueryTag).collect(Collectors.toList());
    }

    public static Word fromAllContentsQueryTag(AllContentsQuery.Tag fp_word) {

        return fp_word == null ? null : new Word(fp_word.text(), fp_word.brand(), null, null);
    }

    public static Word fromFriendsContentsQueryTag(FriendsContentsQuery.Tag fp_word) {

        return fp_word == null ? null : new Word(fp_word.text(), fp_word.brand(), null, null);
    }

    @NonNull
    @Override
    public String toString() {

        return getText();
    }

    private void setBrand(@NonNull final String brandName) {

        brand = Brand.fromString(brandName);
    }

    @Override
    public int compareTo(final Object w_object) {
        // Ordering is case-sensitive while equals ignores case, so "Apple" and "apple" are equal
        // yet compare as non-zero; any non-Word compares as 0.
        return w_object instanceof Word ?
                text.compareTo(((Word) w_object).getText()) : 0;
    }

    @Override
    public boolean equals(final Object object) {

        return object instanceof Word ? text.equalsIgnoreCase(((Word) object).getText()) : false;
    }

    @Override
    public int hashCode() {

        // Each character is folded through upper then lower case so case variants hash alike,
        // consistent with equals. Example: "Ab" and "aB" both fold to 'a','b', giving 31*97+98 =
        // 3105.
        int hash = 0;
        for (int i = 0; i < text.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        }
        return hash;
    }

    public Brand getBrand() {
        return brand;
    }

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }

    public String getVideoUri() {
        return videoUri;
    }

    /**
     * A null or empty URI both count as no video.
     */
    public boolean hasVideo() {
        return videoUri != null && !videoUri.isEmpty();
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public AddWordMutation.Word toAddWordMutationWord() {
        // The simple class name ("Word") is passed as the GraphQL typename, with the brand's
        // display name rather than the enum name.
        return new AddWordMutation.Word(this.getClass().getSimpleName(), text, brand.brandName, videoUri);
    }

    /**
     * Only WordsByEmailQuery is handled; for any other query type this returns null.
     */
    @Override
    public <T extends Operation.Data> T appendToResponse(Operation.Data data, @NonNull Query queryType) {

        if(queryType instanceof WordsByEmailQuery) {
           return appendToResponse((WordsByEmailQuery) queryType, (WordsByEmailQuery.Data) data);
        }

        return null;
    }

    // Returns a copy of the response with this word added to the consumer's words if it is missing.
    private <T extends Operation.Data> T appendToResponse(WordsByEmailQuery queryType, WordsByEmailQuery.Data data) {

        List<WordsByEmailQuery.Word> consumersWords = new ArrayList<>();

        if (data != null && data.consumersWords() != null && data.consumersWords().words() != null) {
            consumersWords.addAll(data.consumersWords().words());
        }

        consumersWords = new ArrayList<>(consumersWords);
        final WordsByEmailQuery.Word word = toWordsByEmailQueryWord();
        // contains uses the generated WordsByEmailQuery.Word equality, not this class's
        // case-insensitive equals.
        if(!consumersWords.contains(word)) {
            consumersWords.add(word);
        }

        // The result is a new Data object wrapping the list with the "ConsumersWords" typename,
        // cast unchecked to the caller's T.
        return (T) new WordsByEmailQuery.Data(new WordsByEmailQuery.ConsumersWords("ConsumersWords", consumersWords));
    }

    public WordsByEmailQuery.Word toWordsByEmailQueryWord() {

        return new WordsByEmailQuery.Word(this.getClass().getSimpleName(), text, brand.brandName, videoUri);
    }

    /**
     * Each brand pairs the display name used in queries and mutations with the drawable used as a
     * word's background.
     */
    public enum Brand {

        COKE("Coca-Cola", R.drawable.coke_tape), FANTA("Fanta", R.drawable.fanta_tape),
        SPRITE("Sprite", R.drawable.sprite_tape);

        public String brandName;
        public int brandIcon;

        Brand(final String brandName, final int brandIcon) {
            this.brandName = brandName;
            this.brandIcon = brandIcon;
        }

        /**
         * The name is matched ignoring case; anything not FANTA or SPRITE, including unknown
         * names, yields COKE.
         */
        static Brand fromString(@NonNull final String brandName) {
            return
                    brandName.equalsIgnoreCase(FANTA.brandName) ? FANTA :
                            brandName.equalsIgnoreCase(SPRITE.brandName) ? SPRITE : COKE;
        }
    }
}
