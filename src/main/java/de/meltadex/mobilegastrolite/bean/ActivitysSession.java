/*
 * Serializable holder for what the activities share during a session: the logged-in user and name,
 * the selected level and level detail, and a free map of keyed values. Each selection is kept both
 * as an object and as an id in separate fields, and the setters change only the field they name.
 */
package de.meltadex.mobilegastrolite.bean;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.Serializable;
import java.util.HashMap;

public class ActivitysSession  implements Serializable {

    private static final String LOG_TAG = "ActivitysSession";

    private static final long serialVersionUID = 3L;

    private User loggedUser = null;
    private String loggedUserName = null;

    private Level selectedLevel = null;
    /**
     * Ids start at Constants.NO_FIND_INDEX until a selection is made, while the matching object
     * fields start null.
     */
    private int selectedLevelId = Constants.NO_FIND_INDEX;

    private LevelDetail selectedLevelDetail = null;
    private int selectedLevelDetailId = Constants.NO_FIND_INDEX;

    /**
     * Raw HashMap keyed by string: putting an existing key replaces its value, and a missing key
     * reads as null. When the session is serialized, every stored value must itself be
     * serializable, or writing fails with NotSerializableException.
     */
    private HashMap sessionValues = new HashMap();

    public void addSessionValue(String key, Object value){
        sessionValues.put(key, value);
    }

    public Object getSessionValue(String key){
        return sessionValues.get(key);
    }

    public void removeSessionValue(String key){
        sessionValues.remove(key);
    }

    public void clearSessionValues(){
        sessionValues.clear();
    }

    public User getLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(User loggedUser) {
        this.loggedUser = loggedUser;
    }

    public String getLoggedUserName() {
        return loggedUserName;
    }

    public void setLoggedUserName(String loggedUserName) {
        this.loggedUserName = loggedUserName;
    }

    public Level getSelectedLevel() {
        return selectedLevel;
    }

    public void setSelectedLevel(Level selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    public int getSelectedLevelId() {
        return selectedLevelId;
    }

    public void setSelectedLevelId(int selectedLevelId) {
        this.selectedLevelId = selectedLevelId;
    }

    public LevelDetail getSelectedLevelDetail() {
        return selectedLevelDetail;
    }

    public void setSelectedLevelDetail(LevelDetail selectedLevelDetail) {
        this.selectedLevelDetail = selectedLevelDetail;
    }

    public int getSelectedLevelDetailId() {
        return selectedLevelDetailId;
    }

    public void setSelectedLevelDetailId(int selectedLevelDetailId) {
        this.selectedLevelDetailId = selectedLevelDetailId;
    }


}
