/*
 * Static helpers that read levels and level details through LevelDBAdapter and
 * LevelDetailDBAdapter, filter them for one user, and cut them into pages of ButtonParameter
 * objects for display. Each method that touches the database creates its own adapter, opens it,
 * reads and closes it, and when open() returns null it falls back to null, 0, false or an empty
 * result. getUserLevels drives the user path: it loads every level, loads each level's details,
 * and keeps a level only when the user owns at least one of its details and appears in its
 * personal string. The user paging and page-count methods call getUserLevels afresh on each call,
 * so no state is kept between calls.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.bean.Level;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ButtonParameterConverter;
import de.meltadex.mobilegastrolite.dbadapter.LevelDBAdapter;
import de.meltadex.mobilegastrolite.dbadapter.LevelDetailDBAdapter;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class LevelsModul {

    private static final String LOG_TAG = "LevelsModul";
    private static final boolean PRINT_LOG = false;

    public static Vector<ButtonParameter> getLevelDetailsButtonsParameterVector(Vector<LevelDetail> levelDetailsVector,
                                                                                int currentPageIndex,
                                                                                int PAGE_SIZE,
                                                                                User user){
        Vector<ButtonParameter> buttonParameters = new Vector<ButtonParameter>();
        // Pages count from 1, so page 1 starts at index 0 and page 3 with PAGE_SIZE 10 starts at
        // 20. A page index below 1 falls back to the first page.
        int startArrayIndex = ((currentPageIndex-1)*PAGE_SIZE);
        if(currentPageIndex<1){
            startArrayIndex = 0;
        }
        // Stops at PAGE_SIZE or at the end of the vector, whichever comes first: with 23 details,
        // PAGE_SIZE 10 and page 3, the start is 20, only i = 0, 1, 2 pass the size check, and the
        // loop breaks at i = 3. A page past the end makes size minus start zero or negative, so
        // the result is empty. The index handed to the converter is the position on the page, not
        // in the vector.
        for (int i=0; i<PAGE_SIZE; i++) {
            if (i < (levelDetailsVector.size() - startArrayIndex)) {
                buttonParameters.add(
                        ButtonParameterConverter.convertLevelDetailToButtonParameter(
                                i,
                                levelDetailsVector.get(i+startArrayIndex),
                                user));
            } else {
                break;
            }
        }
        return buttonParameters;
    }

    /**
     * Same paging as getLevelDetailsButtonsParameterVector, but over the result of getUserLevels,
     * which queries the database again on every call. When no levels could be read, an empty
     * vector comes back.
     */
    public static Vector<ButtonParameter> getUserLevelButtonsParameterVector(int userId,
                                                                             int currentPageIndex,
                                                                             int PAGE_SIZE){
        Vector<Level> userLevelsVector = getUserLevels(userId);
        Vector<ButtonParameter> buttonParameters = new Vector<ButtonParameter>();
        if(userLevelsVector==null){return buttonParameters;}
        int startArrayIndex = ((currentPageIndex-1)*PAGE_SIZE);
        if(currentPageIndex<1){
            startArrayIndex = 0;
        }
        for (int i=0; i<PAGE_SIZE; i++) {
            if (i < (userLevelsVector.size() - startArrayIndex)) {
                buttonParameters.add(
                        ButtonParameterConverter.convertLevelToButtonParameter(
                                i,
                                userLevelsVector.get(i+startArrayIndex)));
            } else {
                break;
            }
        }
        return buttonParameters;
    }

    /**
     * Rounds fullCount / PAGE_SIZE up to whole pages by comparing the quotient with its floor: 23
     * / 10 = 2.3 gives 3, 20 / 10 = 2.0 gives 2, and 0 items give 0 pages.
     */
    public static int getLevelDetailsPagesCount(int fullCount, int PAGE_SIZE){
        double pages =(double)fullCount/(double)PAGE_SIZE;
        int pagesCount = 0;
        if(pages>Math.floor(pages)){
            pagesCount = (int) Math.floor(pages) + 1;
        }else{
            pagesCount = (int) Math.floor(pages);
        }
        return pagesCount;
    }

    /**
     * Same round-up as getLevelDetailsPagesCount, applied to the size of getUserLevels. It returns
     * 0 when no levels could be read.
     */
    public static int getUserLevelsPagesCount(int userId, int PAGE_SIZE){
        Vector<Level> userLevels = getUserLevels(userId);
        if(userLevels==null){return 0;}
        double pages =(double)userLevels.size()/(double)PAGE_SIZE;
        int pagesCount = 0;
        if(pages>Math.floor(pages)){
            pagesCount = (int) Math.floor(pages) + 1;
        }else{
            pagesCount = (int) Math.floor(pages);
        }
        return pagesCount;
    }

    /**
     * Returns null only when getAllLevels returned null; otherwise the result may be empty. It
     * opens the detail table once per non-null level, so its cost grows with the number of levels.
     */
    public static Vector<Level> getUserLevels(int userId){
        Vector<Level> levelsVector = getAllLevels();
        if(levelsVector==null){return null;}
        Vector<Level> userLevelsVector = new Vector<Level>();
        for(int i=0; i<levelsVector.size(); i++){
            Level level = levelsVector.get(i);
            if(level!=null) {
                Vector<LevelDetail> levelDetailsByLevelIdVector = getAllLevelDetailsByLevelId(level.getLevelId());
                Vector<LevelDetail> userLevelDetailsByLevelIdVector = LevelsModul.getUserLevelDetails(levelDetailsByLevelIdVector, userId);
                // Both conditions must hold: the user owns a detail of this level, and the user id
                // appears in levelPersonal. Owning a detail alone does not list the level.
                if(userLevelDetailsByLevelIdVector!=null && userLevelDetailsByLevelIdVector.size()!=0){
                    int personalIndex =
                            StringsUtil.getIndexOfString(level.getLevelPersonal(), "" + userId);
                    if(personalIndex!=Constants.NO_FIND_INDEX){
                        userLevelsVector.add(level);
                    }
                }
            }
        }
        return userLevelsVector;
    }

    /**
     * Returns null when the adapter could not be opened.
     */
    public static Vector<Level> getAllLevels(){
        LevelDBAdapter levelDBAdapter = new LevelDBAdapter();
        Vector<Level> levelsVector = null;
        if (levelDBAdapter.open() != null) {
            levelsVector = levelDBAdapter.getAllLevels();
            levelDBAdapter.close();
        }
        if(levelsVector==null){return null;}
        return levelsVector;
    }

    /**
     * The array has one slot per vector entry so positions match the vector. A null level leaves a
     * null slot, and a null vector gives an empty array.
     */
    public static String[] getLevelNamesArrayFromLevels(Vector<Level> levels) {
        int sizeLevelVector = 0;
        if(levels!=null) {
            sizeLevelVector = levels.size();
        }
        String[] levelNamesArray = new String[sizeLevelVector];
        for(int i=0; i<sizeLevelVector; i++){
            Level level = levels.get(i);
            if(level!=null){
                levelNamesArray[i] = level.getLevelName();
            }
        }
        return levelNamesArray;
    }

    /**
     * Keeps positions like getLevelNamesArrayFromLevels: a null detail leaves a null slot, and a
     * null vector gives an empty array.
     */
    public static String[] getLevelDetailNamesArrayFromLevelDetails(Vector<LevelDetail> levelDetailsVector) {
        int sizeLevelDetailsVector = 0;
        if(levelDetailsVector!=null) {
            sizeLevelDetailsVector = levelDetailsVector.size();
        }
        String[] levelDetailNamesArray = new String[sizeLevelDetailsVector];
        for(int i=0; i<sizeLevelDetailsVector; i++){
            LevelDetail levelDetail = levelDetailsVector.get(i);
            if(levelDetail!=null){
                levelDetailNamesArray[i] = levelDetail.getLevelDetailName();
            }
        }
        return levelDetailNamesArray;
    }

    /**
     * Loads the level and attaches its details. Details are set only when the level was found and
     * the detail adapter opened; otherwise the level comes back as the adapter built it. Both
     * adapters are closed at the end. If the level adapter cannot open, null is returned.
     */
    public static Level getLevelById(int levelId) {

        Level level = null;
        LevelDBAdapter levelDBAdapter = new LevelDBAdapter();
        if (levelDBAdapter.open() != null) {
            level = levelDBAdapter.getLevelById(levelId);
            // LevelDetails einlesen
            LevelDetailDBAdapter levelDetailDBAdapter = new LevelDetailDBAdapter();
                if (levelDetailDBAdapter.open() != null) {
                    Vector<LevelDetail> levelDetailsVector =
                            levelDetailDBAdapter.getLevelDetailsByLevelId(levelId);
                    if(level!=null){
                        level.setLevelDetails(levelDetailsVector);
                    }
                }
            levelDBAdapter.close();
            levelDetailDBAdapter.close();
        }
        return level;
    }

    /**
     * Needs two lookups: the detail gives the level id, then getLevelById loads that level with
     * its details. It returns null when either the detail or its level is not found.
     */
    public static Level getLevelByLevelDetailsID(int levelDetailId) {

        LevelDetail levelDetail = getLevelDetailById(levelDetailId);
        if(levelDetail!=null){
            Level level = getLevelById(levelDetail.getLevelId());
            if(level!=null){
                return level;
            }
        }
        return null;
    }

    /**
     * Unlike getLevelById, the details are looked up by the id of the level found by name, so no
     * detail query runs when no level has that name.
     */
    public static Level getLevelByName(String LevelName) {
        Level level = null;
        LevelDBAdapter levelDBAdapter = new LevelDBAdapter();
        if (levelDBAdapter.open() != null) {
            level = levelDBAdapter.getLevelByName(LevelName);
            // LevelDetails einlesen
            LevelDetailDBAdapter levelDetailDBAdapter = new LevelDetailDBAdapter();
            if (levelDetailDBAdapter.open() != null) {
                if(level!=null){
                    Vector<LevelDetail> levelDetailsVector =
                            levelDetailDBAdapter.getLevelDetailsByLevelId(level.getLevelId());
                    level.setLevelDetails(levelDetailsVector);
                }
            }
            levelDBAdapter.close();
            levelDetailDBAdapter.close();
        }
        return level;
    }

    /**
     * Parses the id with ParserUtils.getIntFromString and delegates to the int overload. What a
     * non-numeric string yields depends on that parser.
     */
    public static Level getLevelById(String levelIdStr) {
        int levelId = ParserUtils.getIntFromString(levelIdStr);
        return getLevelById(levelId);
    }

    /**
     * Returns null when the adapter could not be opened, which callers cannot tell apart from a
     * null read by the adapter.
     */
    public static Vector<LevelDetail> getAllLevelDetails(){
        LevelDetailDBAdapter levelDetailDBAdapter = new LevelDetailDBAdapter();
        Vector<LevelDetail> levelDetailsVector = null;
        if (levelDetailDBAdapter.open() != null) {
            levelDetailsVector = levelDetailDBAdapter.getAllLevelDetails();
            levelDetailDBAdapter.close();
        }
        if(levelDetailsVector==null){return null;}
        return levelDetailsVector;
    }

    /**
     * Returns null when the adapter cannot be opened. getUserLevelDetails accepts that null and
     * turns it into an empty vector.
     */
    public static Vector<LevelDetail> getAllLevelDetailsByLevelId(int levelId){
        LevelDetailDBAdapter levelDetailDBAdapter = new LevelDetailDBAdapter();
        Vector<LevelDetail> levelDetailsVector = null;
        if (levelDetailDBAdapter.open() != null) {
            levelDetailsVector = levelDetailDBAdapter.getLevelDetailsByLevelId(levelId);
            levelDetailDBAdapter.close();
        }
        if(levelDetailsVector==null){return null;}
        return levelDetailsVector;
    }

    /**
     * Returns null both when the adapter cannot open and when no detail has this id.
     */
    public static LevelDetail getLevelDetailById(int levelDetailId) {
        LevelDetailDBAdapter levelDetailDBAdapter = new LevelDetailDBAdapter();
        LevelDetail levelDetail = null;
        if (levelDetailDBAdapter.open() != null) {
            levelDetail = levelDetailDBAdapter.getLevelDetailById(levelDetailId);
            levelDetailDBAdapter.close();
        }
        return levelDetail;
    }

    public static LevelDetail getLevelDetailByName(String levelDetailName) {
        LevelDetailDBAdapter levelDetailDBAdapter = new LevelDetailDBAdapter();
        LevelDetail levelDetail = null;
        if (levelDetailDBAdapter.open() != null) {
            levelDetail = levelDetailDBAdapter.getLevelDetailByName(levelDetailName);
            levelDetailDBAdapter.close();
        }
        return levelDetail;
    }

    /**
     * Parses with ParserUtils.getIntFromString and delegates to the int overload.
     */
    public static LevelDetail getLevelDetailById(String levelDetailIdStr) {
        int levelDetailId = ParserUtils.getIntFromString(levelDetailIdStr);
        return getLevelDetailById(levelDetailId);
    }

    /**
     * Never returns null: a null input or no matching entries gives an empty vector. Ownership is
     * decided by LevelDetail.isUserLevelDetail, and null entries are skipped.
     */
    public static Vector<LevelDetail> getUserLevelDetails(Vector<LevelDetail> allLevelDetails, int userId){
        Vector<LevelDetail> levelDetails = new Vector<LevelDetail>();
        if(allLevelDetails != null){
            for(int i=0; i<allLevelDetails.size(); i++){
                LevelDetail levelDetail = allLevelDetails.get(i);
                if(levelDetail!=null && levelDetail.isUserLevelDetail(userId)){
                    levelDetails.add(levelDetail);
                }
            }
        }
        return levelDetails;
    }

    /**
     * Returns 0 when the adapter cannot open, which looks the same as an empty table.
     */
    public static int getLevelDetailsCount() {

        int levelDetailsCount = 0;
        LevelDetailDBAdapter levelDetailDBAdapter = new LevelDetailDBAdapter();
        if (levelDetailDBAdapter.open() != null) {
            levelDetailsCount = levelDetailDBAdapter.getRowCount();
            levelDetailDBAdapter.close();
        }
        return levelDetailsCount;
    }

    /**
     * Returns false when the adapter cannot open, so a closed database reads the same as a wrong
     * table structure.
     */
    public static boolean checkLevelDetailsTableStructur() {
        boolean hasStructur = false;
        LevelDetailDBAdapter levelDetailDBAdapter = new LevelDetailDBAdapter();
        if (levelDetailDBAdapter.open() != null) {
            hasStructur = levelDetailDBAdapter.checkTableStructurFromLevelDetails();
            levelDetailDBAdapter.close();
        }
        return hasStructur;
    }

    /**
     * Returns 0 when the adapter cannot open, the same value as an empty levels table.
     */
    public static int getLevelsCount() {

        int levelsCount = 0;
        LevelDBAdapter levelDBAdapter = new LevelDBAdapter();
        if (levelDBAdapter.open() != null) {
            levelsCount = levelDBAdapter.getRowCount();
            levelDBAdapter.close();
        }
        return levelsCount;
    }

    /**
     * Returns false both when the structure check fails and when the adapter cannot be opened.
     */
    public static boolean checkLevelsTableStructur() {

        boolean hasStructur = false;
        LevelDBAdapter levelDBAdapter = new LevelDBAdapter();
        if (levelDBAdapter.open() != null) {
            hasStructur = levelDBAdapter.checkTableStructurFromLevels();
            levelDBAdapter.close();
        }
        return hasStructur;
    }
}
