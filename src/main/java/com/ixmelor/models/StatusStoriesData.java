/*
 * Serializable holder for one status story's text and image values, passed around as a single
 * object.
 */
package com.ixmelor.models;

import java.io.Serializable;

public class StatusStoriesData implements Serializable {
    /**
     * The capitalised field is reached only through getStatus and setStatus.
     */
    private String Status;

    /**
     * Each image field is a single string, and the class does no parsing or checking of its
     * contents.
     */
    private String selectedImages;
    private String editedImages;

    public String getTxtCaption() {
        return txtCaption;
    }

    public void setTxtCaption(String txtCaption) {
        this.txtCaption = txtCaption;
    }

    private String txtCaption ;

    public String getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(String selectedImages) {
        this.selectedImages = selectedImages;
    }

    public String getEditedImages() {
        return editedImages;
    }

    public void setEditedImages(String editedImages) {
        this.editedImages = editedImages;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
