package com.ralteto.mobile.hhjz.helper;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.ralteto.mobile.hhjz.cache.GlideCache;
import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory;
import com.ralteto.mobile.hhjz.ui.contact.bean.UStarSKill;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoticon package the online config points at (HomeDataHelper downloads it to getTempFile and
 * unzips it into getEmoticonDir): its emoticons.json lists the categories, the emoticons (each file
 * path relative to the folder) and the skills that intimacy unlocks. The index is read once per
 * package and read again when the folder changes.
 */
public class EmoticonRepository {

    static final String INDEX_FILE = "emoticons.json";

    /** the shape of emoticons.json */
    static class Index {
        List<EmoticonsCategory> categories = new ArrayList<>();
        List<Emoticons> emoticons = new ArrayList<>();
        List<UStarSKill> skills = new ArrayList<>();
    }

    private Index index;
    private long indexModified = -1;

    private File appDir() {
        return new File(AppFileUtils.getExternalAppDir(AppContextHolder.getContext()));
    }

    /** the downloaded package, GlideCache's icon zip (kept after unzipping: OnlineConfig compares its md5 with the server's) */
    public File getTempFile() {
        return GlideCache.getInstance().getIconZipFile();
    }

    /** the folder the package is unzipped into */
    public File getEmoticonDir() {
        File dir = new File(appDir(), "emoticons");
        dir.mkdirs();
        return dir;
    }

    private synchronized Index index() {
        File file = new File(getEmoticonDir(), INDEX_FILE);
        long modified = file.exists() ? file.lastModified() : 0;
        if (index == null || modified != indexModified) {
            Index read = null;
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    read = new Gson().fromJson(reader, Index.class);
                } catch (Exception e) {
                    read = null;
                }
            }
            index = read == null ? new Index() : read;
            for (Emoticons emoticon : index.emoticons) {
                if (emoticon.filePath != null && !new File(emoticon.filePath).isAbsolute()) {
                    emoticon.filePath = new File(getEmoticonDir(), emoticon.filePath).getPath();
                }
            }
            indexModified = modified;
        }
        return index;
    }

    public List<EmoticonsCategory> getCategories() {
        return new ArrayList<>(index().categories);
    }

    public EmoticonsCategory getCategory(long id) {
        for (EmoticonsCategory category : index().categories) {
            if (category.getId() == id) {
                return category;
            }
        }
        return null;
    }

    public Emoticons getEmoticon(long id) {
        for (Emoticons emoticon : index().emoticons) {
            if (emoticon.getEmojiId() == id) {
                return emoticon;
            }
        }
        return null;
    }

    public UStarSKill getSkill(long id) {
        for (UStarSKill skill : index().skills) {
            if (skill.getId() == id) {
                return skill;
            }
        }
        return null;
    }

    /** the shown emoticons of a category, in their sort order, split into pages of pageSize */
    public List<List<Emoticons>> getEmoticonsByCategory(int categoryId, int pageSize) {
        List<Emoticons> shown = new ArrayList<>();
        for (Emoticons emoticon : index().emoticons) {
            if (emoticon.getEmojiCategoryId() == categoryId && emoticon.isDisplay()) {
                shown.add(emoticon);
            }
        }
        Collections.sort(shown);
        List<List<Emoticons>> pages = new ArrayList<>();
        for (int from = 0; from < shown.size(); from += pageSize) {
            pages.add(new ArrayList<>(shown.subList(from, Math.min(shown.size(), from + pageSize))));
        }
        return pages;
    }

    /**
     * Every category's emoticons in pages of pageSize, keyed by category id. All of them are
     * listed whatever the intimacy: the panel shows the locked ones with their lock.
     */
    public SparseArray<List<List<Emoticons>>> getEmoticonsGroupByCategory(int pageSize, int intimacy) {
        SparseArray<List<List<Emoticons>>> groups = new SparseArray<>();
        for (EmoticonsCategory category : index().categories) {
            groups.put(category.getId(), getEmoticonsByCategory(category.getId(), pageSize));
        }
        return groups;
    }
}
