/*
 * Builds fake square feed pages and tab lists in memory, so screens can show content without a
 * server. buildSquareWrapper returns ten entries per call. For theme "2" these are theater search
 * results; otherwise they are posts that cycle through picture, video and article content, each
 * with repeated comments and fixed counts. buildSquareTabs makes ten top tabs, and its tab id "2"
 * is the one that selects the theater branch above. Every image field reuses the single imageUrl
 * constant.
 */
package com.ralteto.mobile.hhjz.testdata;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SquareTestData {

    public static final String imageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1597905499338&di=107053da1214510dcde6fa808b6964d0&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F86%2F10%2F01300000184180121920108394217.jpg";

    /**
     * theme_id must not be null, since equals is called on it. In the theater branch the list
     * stays empty but is still assigned, so wrapper.list is an empty list, not null.
     */
    public static SquareItemWrapper buildSquareWrapper(String theme_id,int page) {
        LogUtils.logDebug("TestData", "theme_id:"+theme_id+" page:"+page);
        SquareItemWrapper wrapper = new SquareItemWrapper();
        int size=10;
        List<SquareItemWrapper.SquareItem> list = new ArrayList<>();
        if (theme_id.equals("2")){
            // 小剧场
            List<TheaterSearch> theater = new ArrayList<>();
            String[] tags={"王源","王源","王源"};
            String[] theatertags={"盗墓笔记","盗墓笔记","盗墓笔记"};
            for (int i = 0; i < size; i++) {
                // Only the string with i appended differs between the ten entries. Both tag lists
                // are views over the same two arrays on every pass.
                theater.add(new TheaterSearch(null, Arrays.asList(tags), imageUrl,10,20,30,"",1000,50,"",true,123,"哈哈哈"+i,false,1,
                        Arrays.asList(theatertags)));
            }
            wrapper.theater=theater;
        }else {
            // 动态
            for (int i = 0; i < size; i++) {
                SquareItemWrapper.SquareItem item = new SquareItemWrapper.SquareItem();
                SquareItemWrapper.SquareCreateInfo creator_info = new SquareItemWrapper.SquareCreateInfo();
                creator_info.headimage = imageUrl;
                creator_info.nick = "hello,world " + i;
                SquareItemWrapper.SquareContent content = new SquareItemWrapper.SquareContent();
                // i % 3 maps i = 0, 3, 6, 9 to pictures, 1, 4, 7 to video and 2, 5, 8 to articles.
                // So a page holds four picture, three video and three article posts. Article
                // entries get only a type, with no text or tags.
                switch (i % 3) {
                    case 0:
                        content.type = "p_images";
                        content.text = "由演员正版授权的《重启之极海听雷》剧情互动设定集和文创周边正式上线摩点啦~#盗墓笔记#";
                        content.tags = Arrays.asList("盗墓笔记","盗墓笔记","盗墓笔记","盗墓笔记","盗墓笔记");
                        //图片
                        SquareItemWrapper.SquareImage image = new SquareItemWrapper.SquareImage(imageUrl);
                        // One SquareImage instance fills all three slots, so a change to one slot
                        // shows in every slot.
                        content.imgs = Arrays.asList(image, image, image);
                        break;

                    case 1:
                        content.type = "p_video";
                        // The video source reuses the image URL string.
                        content.video_src = imageUrl;
                        content.tags = Arrays.asList("盗墓笔记","盗墓笔记","盗墓笔记","盗墓笔记","盗墓笔记");
                        break;
                    default:
                        content.type = "p_article";
                        break;
                }
                item.content = content;

                //评论
                TheaterCommentEntity.ContentBean contentBean=new TheaterCommentEntity.ContentBean();
                contentBean.text="评论评论";

                TheaterCommentEntity.CreatorInfoBean bean=new TheaterCommentEntity.CreatorInfoBean();
                bean.nick="张三";

                TheaterCommentEntity comment = new TheaterCommentEntity();
                comment.content=contentBean;
                comment.creatorInfo=bean;
                // The list holds one shared comment object three times.
                item.comments = Arrays.asList(comment,comment,comment);

                item.creator_info = creator_info;
                //评论数与点赞数
                item.reply_num = 100;
                item.zan_num = 100;
                list.add(item);
            }

        }
        wrapper.list = list;
        // Only page exactly 10 sets over. Any other page, including higher ones, leaves the field
        // at its default.
        if (page == 10) {
            wrapper.over = true;
        }
        return wrapper;
    }


    /**
     * The loop index becomes theme_id as a string, giving "0" to "9". Tab 0 has pageType 0, tab 2
     * has pageType 2, and all others have pageType 1.
     */
    public static List<SquareTabWrapper.TabOne> buildSquareTabs() {
        List<SquareTabWrapper.TabOne> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            switch (i) {
                case 0:
                    // The variable one is declared in case 0 but is visible in later cases,
                    // because all switch cases share one scope; those cases only reassign it.
                    SquareTabWrapper.TabOne one = new SquareTabWrapper.TabOne();
                    one.theme_id = i + "";
                    one.theme_name = "关注";
                    one.pageType = 0;
                    list.add(one);
                    break;
                 case 1:
                     one = new SquareTabWrapper.TabOne();
                     one.theme_id = i + "";
                     one.theme_name = "推荐";
                    one.pageType = 1;
                    list.add(one);
                     break;
                    case 2:
                        one = new SquareTabWrapper.TabOne();
                        one.theme_id = i + "";
                        one.theme_name = "小剧场";
                        one.pageType = 2;
                        List<SquareTabWrapper.TabTwo> cates = new ArrayList<>();
                        for (int j = 0; j < 10; j++) {
                            // All ten sub categories carry the parent id "2" and the same name.
                            cates.add(new SquareTabWrapper.TabTwo(i + "", "明星"));
                        }
                        one.theme_cate = cates;
                        list.add(one);
                        break;
                default:
                    one = new SquareTabWrapper.TabOne();
                    one.theme_id = i + "";
                    one.theme_name = "其它" + i;
                    one.pageType = 1;
                    list.add(one);
                    break;

            }

        }
        return list;
    }



}
