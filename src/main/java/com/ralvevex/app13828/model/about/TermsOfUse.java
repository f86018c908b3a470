package com.ralvevex.app13828.model.about;

/**
 * The business terms: a pdf file name and the label text of its link.
 */
public class TermsOfUse {

    private String fileName;
    private String text;

    public String getFileName() {
        return fileName;
    }

    public String getText() {
        return text;
    }
}
