/*
 * Recursive node of training content. Each item holds a ContTemplate, Propers, a dialog id and a
 * template id, plus two child lists of its own type, select_tpl and child_chat.
 * transformToTheaterCreateContentEntity copies the template into a TheaterCreateContentEntity and
 * turns select_tpl into SelectReplyEntity objects. Each of those turns its child_chat into
 * TheaterGuideItem objects, which convert their own select_tpl again. The same UStar is passed
 * down to every level, and recursion ends at items whose lists are null or empty.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate;
import com.ralteto.mobile.hhjz.ui.theater.bean.GroupTemplate;
import com.ralteto.mobile.hhjz.ui.theater.bean.Propers;
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuideItem;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainContentItem {

    private List<TrainContentItem> child_chat;

    private List<TrainContentItem> select_tpl;

    private ContTemplate template;

    private Propers props;

    private long template_id = 0;

    private long dialog_id = 0;
    /**
     * Returns a new empty list when child_chat is null, and that list is not stored, so anything
     * added to it is lost. Use setChild_chat to keep changes.
     */
    public List<TrainContentItem> getChild_chat() {
        return child_chat == null ? new ArrayList<>() :child_chat;
    }

    public long getDialog_id() {
        return dialog_id;
    }

    public Propers getProps() {
        return props;
    }

    /**
     * The same rule as getChild_chat: the empty list returned for null is not stored.
     */
    public List<TrainContentItem> getSelect_tpl() {
        return select_tpl == null ? new ArrayList<>() : select_tpl;
    }

    public ContTemplate getTemplate() {
        return template;
    }

    public long getTemplate_id() {
        return template_id;
    }

    public void setChild_chat(List<TrainContentItem> child_chat) {
        this.child_chat = child_chat;
    }

    public void setDialog_id(long dialog_id) {
        this.dialog_id = dialog_id;
    }

    public void setProps(Propers props) {
        this.props = props;
    }

    public void setSelect_tpl(List<TrainContentItem> select_tpl) {
        this.select_tpl = select_tpl;
    }

    public void setTemplate(ContTemplate template) {
        this.template = template;
    }

    public void setTemplate_id(long template_id) {
        this.template_id = template_id;
    }

    @Override
    public String toString() {
        return "TrainContentItem{" +
                "template=" + template +
                ", props=" + props +
                ", select_tpl=" + select_tpl +
                ", child_chat=" + child_chat +
                '}';
    }

    /**
     * 将原{@link TrainContentItem select_tpl} 转换成 {@link SelectReplyEntity}
     * */
    private SelectReplyEntity transformToSelectReplyEntity(UStar star) {
        // Uses this item's own template as the option's stpl. Ids are copied unchanged.
        SelectReplyEntity entity = new SelectReplyEntity();
        entity.stpl = template;
        // Each child becomes a TheaterGuideItem, which converts that child's select_tpl in turn,
        // so the depth of the result follows the depth of the data.
        List<TheaterGuideItem> child_chat = new ArrayList<>();
        for (TrainContentItem item : getChild_chat()) {
            child_chat.add(item.transformToTheaterGuideItem(star));
        }
        entity.child_chat = child_chat;
        entity.dialog_id = dialog_id;
        entity.template_id = template_id;
        return entity;
    }

    /**
     * Uses none of this item's fields. It maps the given list in order and returns a new empty
     * list for null or empty input. Example: two options in gives two SelectReplyEntity objects
     * out, in the same order.
     */
    public List<SelectReplyEntity> transformToSelectReplyEntityList(List<TrainContentItem> select_tpl, UStar star){
        List<SelectReplyEntity> list = new ArrayList<>();
        if (select_tpl == null || select_tpl.isEmpty()){
            return list;
        }
       for (TrainContentItem item : select_tpl){
           list.add(item.transformToSelectReplyEntity(star));
       }
        return list;
    }
    /**
     * Requires template to be non-null, since its fields are read with no check. The caller still
     * tests the result for null.
     */
    @Nullable
    public TheaterCreateContentEntity transformToTheaterCreateContentEntity(UStar star) {
        TheaterCreateContentEntity entity = new TheaterCreateContentEntity();
        entity.contentType = template.type;
        entity.text = template.text;
        entity.img_src = template.img_src;
        entity.uStar = star;
        entity.width = template.width;
        entity.height = template.height;
        entity.video_src = template.video_src;
        entity.cover_src = template.cover_src;
        entity.title = template.title;
        entity.video_size = template.video_size;
        // uploadStatus is 2 when TextUtil.isHttpUrl accepts video_src, and 3 otherwise.
        if (TextUtil.isHttpUrl(template.video_src)){
            entity.uploadStatus = 2;
        } else {
            entity.uploadStatus = 3;
        }
        if (props != null) {
            String copyright = props.copyright;
            entity.copyright = TextUtils.isEmpty(copyright) ? "" : copyright;
            String from = props.from;
            entity.from = TextUtils.isEmpty(from) ? "" : from;
        }
        entity.audio_src = template.audio_src;
        entity.length = template.length;
        // The link fields are renamed: link_title goes to link_name and link_target goes to
        // link_src.
        entity.link_name = template.link_title;
        entity.link_src = template.link_target;
        // Only this item's select_tpl is converted at this level. child_chat is not read here.
        entity.select_tpl = transformToSelectReplyEntityList(select_tpl, star);
        return entity;
    }

    /**
     * Wraps this item's template and props in a single GroupTemplate, so tpl holds exactly one
     * element. Arrays.asList gives a fixed-size list, so adding to tpl throws.
     */
    public TheaterGuideItem transformToTheaterGuideItem(UStar star) {
        TheaterGuideItem item = new TheaterGuideItem();
        item.star = star;
        GroupTemplate template = new GroupTemplate();
        template.content = this.template;
        template.props = this.props;
        item.tpl = Arrays.asList(template);
        // The raw field is passed in, so a null select_tpl gives an empty list rather than an
        // exception.
        item.select_tpl = transformToSelectReplyEntityList(this.select_tpl, star);
        item.template_id = template_id;
        item.dialog_id = dialog_id;
        return item;
    }
}
