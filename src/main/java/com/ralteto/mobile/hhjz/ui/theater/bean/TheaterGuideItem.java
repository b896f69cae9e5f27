/*
 * One dialog step of a script as the server sends it: a template list whose first entry holds the
 * content and its props, an optional speaking actor and reply options. Its converters turn that
 * step into an editor TheaterCreateContentEntity or a training TrainContentItem, each reading only
 * tpl.get(0). transformToTheaterCreateContentEntity first tries to swap the server actor for a
 * matching local one through HelperRegistry. transformToTrainContentEntity keeps the server actor
 * as given.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentItem;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TheaterGuideItem implements Serializable {

    /**
     * Copied into TheaterCreateContentEntity.contentId by both content converters.
     */
    public int content_id;

    /**
     * template_id and dialog_id default to 0 and are passed unchanged into TrainContentItem.
     */
    public long template_id = 0;
    public long dialog_id = 0;

    public UStar star;//内容由那个演员来说
    /**
     * The converters read only the first entry; any further templates are ignored.
     */
    public List<GroupTemplate> tpl;
    /**
     * Handed by reference to the content entities built here, not copied.
     */
    public  List<SelectReplyEntity> select_tpl;

    /**
     * Converts each reply option in order. It returns an empty list when tpl is null or empty, or
     * when select_tpl is null; for example, an empty tpl with two options still gives an empty
     * list.
     */
    public List<TrainContentItem> generateTrainContentList(){
        List<TrainContentItem> trainContentItems = new ArrayList<>();
        if(tpl!=null && !tpl.isEmpty() && select_tpl!=null ){
            for (SelectReplyEntity selectReplyEntity : select_tpl) {
                trainContentItems.add(selectReplyEntity.transformToTrainContentItem());
            }
        }
        return trainContentItems;
    }



    @Nullable
    public TheaterCreateContentEntity transformToTheaterCreateContentEntity(String theaterId){
        // Returns null when tpl is null or empty; TheaterChapter.generateTheaterCreateContentList
        // drops such results.
        if(tpl!=null && !tpl.isEmpty()){
            final TheaterCreateContentEntity theaterCreateContentEntity = new TheaterCreateContentEntity();
            // The first template's content must be non-null, because every field below is read
            // from it.
            final ContTemplate contTemplate = tpl.get(0).content;
            theaterCreateContentEntity.contentType = contTemplate.type;
            theaterCreateContentEntity.text = contTemplate.text;
            theaterCreateContentEntity.img_src = contTemplate.img_src;
            if(star!=null){
                UStar realStar = null;
                // 按 person_key 查找本地演员，找不到时使用服务器返回的
                if(star.getPerson_key()!=null
                        && !star.getPerson_key().isEmpty()
                        && theaterId !=null
                        && !theaterId.isEmpty()){
                    // The lookup key pairs person_key with the group chat key that TheaterStore
                    // holds for this theaterId. It runs only when both are non-empty.
                    realStar = HelperRegistry.getUStarRepository().findStarByCodeInGroup(star.getPerson_key(), HelperRegistry.getTheaterStore().getGroupChatKey(theaterId));
                }
                // Falls back to the server actor when the lookup is skipped or finds nothing, so
                // uStar is non-null whenever star is.
                if(realStar==null){
                    realStar = star;
                }
                theaterCreateContentEntity.uStar = realStar;
            }
            theaterCreateContentEntity.width = contTemplate.width;
            theaterCreateContentEntity.height = contTemplate.height;
            theaterCreateContentEntity.contentId = content_id;
            theaterCreateContentEntity.video_src = contTemplate.video_src;
            theaterCreateContentEntity.cover_src = contTemplate.cover_src;
            theaterCreateContentEntity.title = contTemplate.title;
            theaterCreateContentEntity.video_size = contTemplate.video_size;
            // Stores 2 (uploaded) when video_src is an http URL and 3 (not uploaded) otherwise,
            // matching the codes on the uploadStatus field.
            theaterCreateContentEntity.uploadStatus = TextUtil.isHttpUrl(contTemplate.video_src) ? 2 : 3;
            Propers propers = tpl.get(0).props;
            if (propers != null) {
                String copyright = propers.copyright;
                theaterCreateContentEntity.copyright = TextUtils.isEmpty(copyright) ? "" : copyright;
                String from = propers.from;
                theaterCreateContentEntity.from = TextUtils.isEmpty(from) ? "" : from;
            }
            theaterCreateContentEntity.audio_src = contTemplate.audio_src;
            theaterCreateContentEntity.length = contTemplate.length;
            theaterCreateContentEntity.link_name = contTemplate.link_title;
            theaterCreateContentEntity.link_src = contTemplate.link_target;
            // Shares this item's list, so changes made through either object show in both.
            theaterCreateContentEntity.select_tpl = this.select_tpl;
            return theaterCreateContentEntity;
        }else{
            return null;
        }
    }



    @Nullable
    public TheaterCreateContentEntity transformToTrainContentEntity(){
        if(tpl!=null && !tpl.isEmpty()){
            final TheaterCreateContentEntity theaterCreateContentEntity = new TheaterCreateContentEntity();
            final ContTemplate contTemplate = tpl.get(0).content;
            theaterCreateContentEntity.contentType = contTemplate.type;
            theaterCreateContentEntity.text = contTemplate.text;
            theaterCreateContentEntity.img_src = contTemplate.img_src;
            theaterCreateContentEntity.uStar = star;
            theaterCreateContentEntity.width = contTemplate.width;
            theaterCreateContentEntity.height = contTemplate.height;
            theaterCreateContentEntity.contentId = content_id;
            theaterCreateContentEntity.video_src = contTemplate.video_src;
            theaterCreateContentEntity.cover_src = contTemplate.cover_src;
            theaterCreateContentEntity.title = contTemplate.title;
            theaterCreateContentEntity.video_size = contTemplate.video_size;
            theaterCreateContentEntity.uploadStatus = TextUtil.isHttpUrl(contTemplate.video_src) ? 2 : 3;
            Propers propers = tpl.get(0).props;
            if (propers != null) {
                String copyright = propers.copyright;
                theaterCreateContentEntity.copyright = TextUtils.isEmpty(copyright) ? "" : copyright;
                String from = propers.from;
                theaterCreateContentEntity.from = TextUtils.isEmpty(from) ? "" : from;
            }
            theaterCreateContentEntity.audio_src = contTemplate.audio_src;
            theaterCreateContentEntity.length = contTemplate.length;
            theaterCreateContentEntity.link_name = contTemplate.link_title;
            theaterCreateContentEntity.link_src = contTemplate.link_target;
            theaterCreateContentEntity.select_tpl = this.select_tpl;
            return theaterCreateContentEntity;
        }else{
            return null;
        }
    }



    /**
     * Has no guard, unlike the other converters: tpl must be non-null and non-empty, or tpl.get(0)
     * throws.
     */
    public TrainContentItem transformToTrainContentItem(){
        final TrainContentItem trainContentItem = new TrainContentItem();
        trainContentItem.setTemplate(tpl.get(0).content);
        trainContentItem.setProps(tpl.get(0).props);
        // Nested reply options come from generateTrainContentList, so they are empty whenever
        // select_tpl is null.
        trainContentItem.setSelect_tpl(generateTrainContentList());

        trainContentItem.setDialog_id(dialog_id);
        trainContentItem.setTemplate_id(template_id);
        return trainContentItem;
    }
}
