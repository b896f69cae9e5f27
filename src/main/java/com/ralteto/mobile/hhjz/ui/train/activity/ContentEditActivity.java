/*
 * Lets the user edit one review record received through the intent. The record has a main content
 * item of a fixed type, plus extra items: text lines, one image or gif, one audio clip and one
 * aside note. initView reads the record and fills the text box and the three upload icons.
 * initListener2 seeds a TrainMedia from the sources bindContent found, so it relies on bindContent
 * having run. The photo, emoticon, audio and aside handlers write JSON into originalContent when
 * the new item has the main type, and otherwise into the matching imagePlus, audioPlus or
 * asidePlus slot. Save rebuilds contentPlus from the text box and those slots, then returns the
 * record with RESULT_OK under EXTRA_CONTENT.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.ReplyAudio;
import com.ralteto.mobile.hhjz.bean.ReplyImage;
import com.ralteto.mobile.hhjz.bean.ReplyText;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.EmoticonClaimDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.train.DevicePermissionChecker;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainMedia;
import com.ralteto.mobile.hhjz.ui.train.contract.ContentEditContract;
import com.ralteto.mobile.hhjz.ui.train.dialog.AddAsideContentDialog;
import com.ralteto.mobile.hhjz.ui.train.dialog.ChoosePhotoDialog;
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainAudioDialog;
import com.ralteto.mobile.hhjz.ui.train.presenter.ContentEditPresenter;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Editing screen built on TakePhotoActivity, so camera capture and album results arrive through
 * the base-class callbacks onImagesSelected and onAlbumCancelled.
 */
public class ContentEditActivity extends TakePhotoActivity<ContentEditPresenter> implements ContentEditContract.View2, View.OnClickListener
{
    private static final String TAG = "ContentEditActivity";
    /**
     * Request code for OnlineEmoticonActivity; onActivityResult reacts only to this code paired
     * with RESULT_OK.
     */
    public static final int REQUEST_EMOTICON = 666;
    /**
     * Key used both for the incoming ReviewRecord and for the edited record put back in the result
     * intent.
     */
    public static final String EXTRA_CONTENT = "content";

    @BindView( R.id.img_star )
    ImageView imgStar;
    @BindView( R.id.et_star_input )
    EditText etStarInput;
    @BindView( R.id.tv_back )
    TextView tvBack;
    @BindView( R.id.tv_save )
    TextView tvSave;
    @BindView( R.id.img_upload_pic )
    ImageView imgUploadPic;
    @BindView( R.id.img_upload_record )
    ImageView imgUploadRecord;
    @BindView( R.id.img_upload_aside )
    ImageView imgUploadAside;
    @BindView( R.id.tv_original )
    TextView tvOriginal;

    /**
     * Holds the current image path, audio path with its record flag, and aside text that the
     * dialogs read; it is created in initListener2.
     */
    private TrainMedia trainMedia;
    private ChoosePhotoDialog choosePhotoDialog;
    private TrainAudioDialog trainAudioDialog;
    private AddAsideContentDialog asideInputDialog;

    /**
     * Set from the emoticon picker result and cleared when a camera or album image is chosen
     * instead.
     */
    private EmoticonBean selectedEmoticon;
    /**
     * Current audio, image and aside sources; bindContent fills them from the record and the media
     * handlers update them.
     */
    private String audioSrc;
    private String imageSrc;
    private String asideText;

    /**
     * Stays null when the intent has no usable extra; bindContent then does nothing, and
     * originalContent stays null as well.
     */
    private ReviewRecord reviewRecord;
    /**
     * Same object as reviewRecord.content, so every write to it changes the record that
     * submitContent returns.
     */
    private ReviewRecord.ContentBean originalContent;

    private EmoticonClaimDialog emoticonClaimDialog;

    private TipDialog tipDialog;

    /**
     * One slot each for the extra image or gif, audio and aside item. They start as empty beans
     * whose null content makes submitContent skip them. bindContent swaps in the record's own
     * beans, so later edits change those objects.
     */
    private ReviewRecord.ContentPlusBean imagePlus = new ReviewRecord.ContentPlusBean();
    private ReviewRecord.ContentPlusBean audioPlus = new ReviewRecord.ContentPlusBean();
    private ReviewRecord.ContentPlusBean asidePlus = new ReviewRecord.ContentPlusBean();

    /**
     * The claim dialog is created once and reused. Its listener is set after show and replaced on
     * each call. On confirm the label is selected and shows the user's nick plus a suffix; a nick
     * longer than 15 characters is cut to its first 15, so a 20-character nick keeps 15 and gains
     * "..." before the suffix.
     */
    private void showOriginalDialog()
    {
        if ( emoticonClaimDialog == null )
        {
            emoticonClaimDialog = new EmoticonClaimDialog();
        }
        emoticonClaimDialog.show( getSupportFragmentManager(), emoticonClaimDialog.getClass().getName() );
        emoticonClaimDialog.setListener( new EmoticonClaimDialog.EmoticonClaimListener()
        {
            @Override
            public void onPositive()
            {
                tvOriginal.setSelected( true );
                if ( CurrentUser.getUser().nick.length() > 15 )
                {
                    tvOriginal.setText( CurrentUser.getUser().nick.substring( 0, 15 ) + "...原创" );
                } else
                {
                    tvOriginal.setText( CurrentUser.getUser().nick + "原创" );
                }

            }
        } );
    }


    /**
     * A ClassCastException from the cast is caught and printed, which leaves reviewRecord null
     * rather than closing the screen.
     */
    private void readIntentContent()
    {
        Intent intent = getIntent();
        if ( intent != null )
        {
            try
            {
                reviewRecord = (ReviewRecord) intent.getSerializableExtra( EXTRA_CONTENT );
            } catch ( ClassCastException e )
            {
                e.printStackTrace();
            }
        }
        if ( reviewRecord != null )
        {
            LogUtils.logDebug( "ContentEditActivity", reviewRecord.toString() );
        }
    }

    /**
     * Loads the main content by its type, then walks contentPlus. For image, gif, audio and aside,
     * a later item overwrites the source field and icon, so the last one wins. Text is appended
     * line by line in the same "\n"-joined form that submitContent splits again.
     */
    private void bindContent()
    {
        if ( reviewRecord != null )
        {
            originalContent = reviewRecord.content;
            if ( "text".equals( reviewRecord.content.type ) )
            {
                String text = JsonUtils.fromJson( reviewRecord.content.content, ReplyText.class ).text;
                etStarInput.append( text );
            } else if ( "image".equals( reviewRecord.content.type ) )
            {
                imageSrc = JsonUtils.fromJson( reviewRecord.content.content, ReplyImage.class ).img_src;
                ImageLoaderManager.withContext( this ).asBitmap().setUrl( imageSrc ).setPlaceholderResId( R.drawable.default_avatar ).into( imgUploadPic );
            } else if ( "gif".equals( reviewRecord.content.type ) )
            {
                imageSrc = JsonUtils.fromJson( reviewRecord.content.content, ReplyImage.class ).img_src;
                ImageLoaderManager.withContext( this ).asGif().setUrl( imageSrc ).setPlaceholderResId( R.drawable.default_avatar ).into( imgUploadPic );
            } else if ( "audio".equals( reviewRecord.content.type ) )
            {
                audioSrc = JsonUtils.fromJson( reviewRecord.content.content, ReplyAudio.class ).audio_src;
                // The audio icon is swapped in only for a non-empty source; otherwise the record
                // icon keeps its layout image.
                if ( audioSrc != null && audioSrc.length() > 0 )
                {
                    ImageLoaderManager.withContext( this ).loadResource( R.drawable.train_audio_icon ).centerCrop().setTransformation( new RoundedCornersTransform( 6 ) ).setPlaceholderResId( R.drawable.remarks ).into( imgUploadRecord );
                }
            } else if ( "aside".equals( reviewRecord.content.type ) )
            {
                asideText = JsonUtils.fromJson( reviewRecord.content.content, ReplyText.class ).text;
                // The aside icon shows the selected state only when the note has text.
                if ( asideText == null || asideText.isEmpty() )
                {
                    imgUploadAside.setImageResource( R.drawable.train_upload_aside_icon_normal );
                } else
                {
                    imgUploadAside.setImageResource( R.drawable.train_upload_aside_icon_selected );
                }
            }
            List< ReviewRecord.ContentPlusBean > contentPlus = reviewRecord.contentPlus;
            if ( contentPlus != null )
            {
                for ( ReviewRecord.ContentPlusBean p : contentPlus )
                {
                    if ( "text".equals( p.type ) )
                    {
                        String text = JsonUtils.fromJson( p.content, ReplyText.class ).text;
                        etStarInput.append( "\n" + text );
                    } else if ( "image".equals( p.type ) )
                    {
                        imageSrc = JsonUtils.fromJson( p.content, ReplyImage.class ).img_src;
                        ImageLoaderManager.withContext( this ).asBitmap().setUrl( imageSrc ).setPlaceholderResId( R.drawable.default_avatar ).into( imgUploadPic );
                        // Keeping the record's own bean means photo edits and deletes change this
                        // entry rather than adding a new one.
                        imagePlus = p;
                    } else if ( "gif".equals( p.type ) )
                    {
                        imageSrc = JsonUtils.fromJson( p.content, ReplyImage.class ).img_src;
                        ImageLoaderManager.withContext( this ).asGif().setUrl( imageSrc ).setPlaceholderResId( R.drawable.default_avatar ).into( imgUploadPic );
                        imagePlus = p;
                    } else if ( "audio".equals( p.type ) )
                    {
                        audioSrc = JsonUtils.fromJson( p.content, ReplyAudio.class ).audio_src;
                        if ( audioSrc != null && audioSrc.length() > 0 )
                        {
                            ImageLoaderManager.withContext( this ).loadResource( R.drawable.train_audio_icon ).centerCrop().setTransformation( new RoundedCornersTransform( 6 ) ).setPlaceholderResId( R.drawable.remarks ).into( imgUploadRecord );
                            // Unlike the image and aside branches, audioPlus is taken over only
                            // when the source is non-empty.
                            audioPlus = p;
                        }
                    } else if ( "aside".equals( p.type ) )
                    {
                        asideText = JsonUtils.fromJson( p.content, ReplyText.class ).text;
                        if ( asideText == null || asideText.isEmpty() )
                        {
                            imgUploadAside.setImageResource( R.drawable.train_upload_aside_icon_normal );
                        } else
                        {
                            imgUploadAside.setImageResource( R.drawable.train_upload_aside_icon_selected );
                        }
                        asidePlus = p;
                    }
                }
            }
            // The star avatar comes from the first star entry only and is cropped to a circle.
            List< ReviewRecord.StarBean > star = reviewRecord.star;
            if ( star != null && !star.isEmpty() )
            {
                ImageLoaderManager.withContext( this ).asBitmap().setUrl( reviewRecord.star.get( 0 ).head_img )
                        .setTransformation( new GlideCircleTransform( this ) )
                        .setPlaceholderResId( R.drawable.default_avatar )
                        .into( imgStar );
            }


        }
    }

    /**
     * Both branches open the audio dialog; without microphone permission a long toast about the
     * recording permission is also shown.
     */
    private void checkRecordPermissionAndShow()
    {
        if ( DevicePermissionChecker.hasMicrophonePermission() )
        {
            showAudioDialog();
        } else
        {
            showAudioDialog();
            ToastUtils.showLong( "请到设置中打开叨叨的录音权限" );
        }
    }

    /**
     * A new dialog is built on each call and seeded with the record flag and audio path from
     * trainMedia.
     */
    private void showAudioDialog()
    {
        trainAudioDialog = new TrainAudioDialog();
        trainAudioDialog.setRecordInfo( trainMedia.isRecord(), trainMedia.getAudioPath() );
        trainAudioDialog.setListener( new TrainAudioDialog.OnTrainAudioListener()
        {
            // Stores the recorded path and swaps in the audio icon. It then builds JSON with
            // audio_src, the duration as a string, and type "audio". The JSON replaces the main
            // content when the main type is audio; otherwise it goes into audioPlus, whose type is
            // set so that submitContent includes it.
            @Override
            public void onConfirm( String path, boolean isConfirm )
            {
                trainMedia.setAudioPath( path, isConfirm );
                audioSrc = path;
                ImageLoaderManager.withContext( ContentEditActivity.this ).loadResource( R.drawable.train_audio_icon ).centerCrop().setTransformation( new RoundedCornersTransform( 6 ) ).setPlaceholderResId( R.drawable.remarks ).into( imgUploadRecord );
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty( "audio_src", path );
                jsonObject.addProperty( "length", String.valueOf( AppFileUtils.getDuration( path ) ) );
                jsonObject.addProperty( "type", "audio" );
                if ( "audio".equals( originalContent.type ) )
                {
                    originalContent.content = jsonObject.toString();
                } else
                {
                    audioPlus.type = "audio";
                    audioPlus.content = jsonObject.toString();
                }
            }

            // Main audio cannot be removed and only raises a toast. Otherwise the path is cleared,
            // the upload icon returns, and audioPlus.content becomes null so submitContent leaves
            // it out.
            @Override
            public void onDelete( String path, boolean isConfirm )
            {
                if ( "audio".equals( originalContent.type ) )
                {
                    ToastUtils.showShort( "无法删除主语料" );
                } else
                {
                    trainMedia.setAudioPath( null, isConfirm );
                    audioSrc = path;
                    ImageLoaderManager.withContext( ContentEditActivity.this ).loadResource( R.drawable.train_upload_record_icon ).centerCrop().setTransformation( new RoundedCornersTransform( 6 ) ).setPlaceholderResId( R.drawable.remarks ).into( imgUploadRecord );
                    if ( "audio".equals( originalContent.type ) )
                    {
                        originalContent.content = null;
                    } else
                    {
                        audioPlus.content = null;
                    }
                }
            }
        } );
        trainAudioDialog.show( getSupportFragmentManager(), TrainAudioDialog.class.getSimpleName() );
    }

    /**
     * Previews the current image with a delete action.
     */
    private void showPhotoPreview()
    {
        PhotoViewDialog photoViewDialog = new PhotoViewDialog( this, trainMedia.getImagePath(), true );
        photoViewDialog.setDeleteCallback( new PhotoViewDialog.DeleteListener()
        {
            // Deleting hides the original-claim label and clears the image path, so the next tap
            // on the picture opens the chooser again. It then nulls the main content when that is
            // an image or gif, and otherwise the imagePlus content.
            @Override
            public void onDelete( int position, String imgUrl )
            {
                tvOriginal.setVisibility( View.GONE );
                trainMedia.setImagePath( null );
                imageSrc = null;
                ImageLoaderManager.withContext( ContentEditActivity.this ).loadResource( R.drawable.train_upload_pic_icon ).setPlaceholderResId( R.drawable.remarks ).into( imgUploadPic );
                if ( "image".equals( originalContent.type ) || ( "gif".equals( originalContent.type ) ) )
                {
                    originalContent.content = null;
                } else
                {
                    imagePlus.content = null;
                }
            }
        } );
        photoViewDialog.showDialog();

    }

    private void submitContent()
    {
        // An empty input splits into one empty string, so the lines[0] check below is what
        // rejects it. For example, "hi\n\nthere" gives ["hi", "", "there"]: "hi" becomes the main
        // text, the blank line is skipped, and "there" becomes one extra text item.
        String s = etStarInput.getText().toString().trim();
        // Stays 0 for non-text main types, so every non-empty line in the box becomes an extra
        // text item.
        int startIndex = 0;
        String content;
        String[] lines = s.split( "\n" );
        // For a text main corpus the first line is the main content; the other lines become extra text items
        if ( "text".equals( originalContent.type ) )
        {
            if ( lines.length == 0 )
            {
                ToastUtils.showShort( "主语料必须填写" );
                return;
            }
            if ( lines[ 0 ].isEmpty() )
            {
                ToastUtils.showShort( originalContent.type + "类型必须添加~!");
                return;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty( "type", "text" );
            jsonObject.addProperty( "text", lines[ 0 ] );
            originalContent.content = jsonObject.toString();
            startIndex = 1;
        }
        // For a text main type this is the JSON just built. For other types it is whatever the
        // media handlers left, and null or empty here stops the save with a toast.
        content = originalContent.content;
        if ( content != null && !content.isEmpty() )
        {
            // contentPlus is created if missing. It is rebuilt in a fixed order: text lines, then
            // audio, then image, then aside.
            if ( reviewRecord.contentPlus == null )
            {
                reviewRecord.contentPlus = new ArrayList<>();
            }
            // Clearing first drops every previous extra item, including ones bindContent loaded.
            // Only the current box lines and non-empty slots come back.
            reviewRecord.contentPlus.clear();
            for ( int i = startIndex; i < lines.length; i++ )
            {
                if ( !lines[ i ].isEmpty() && !lines[ i ].equals( "\n" ) )
                {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty( "type", "text" );
                    jsonObject.addProperty( "text", lines[ i ] );
                    ReviewRecord.ContentPlusBean contentPlus = new ReviewRecord.ContentPlusBean();
                    // Every rebuilt item, new text lines and reused media beans alike, goes out
                    // with plus_id 0.
                    contentPlus.plus_id = 0;
                    contentPlus.content = jsonObject.toString();
                    contentPlus.type = "text";
                    reviewRecord.contentPlus.add( contentPlus );
                }
            }
            if ( audioPlus.content != null && !audioPlus.content.isEmpty() )
            {
                audioPlus.plus_id = 0;
                reviewRecord.contentPlus.add( audioPlus );
            }
            if ( imagePlus.content != null && !imagePlus.content.isEmpty() )
            {
                imagePlus.plus_id = 0;
                reviewRecord.contentPlus.add( imagePlus );
            }
            if ( asidePlus.content != null && !asidePlus.content.isEmpty() )
            {
                asidePlus.plus_id = 0;
                reviewRecord.contentPlus.add( asidePlus );
            }
            // The whole reviewRecord goes back, including originalContent changes made through its
            // shared reference.
            Intent intent = new Intent();
            intent.putExtra( EXTRA_CONTENT, reviewRecord );
            setResult( RESULT_OK, intent );
            finish();

        } else
        {
            ToastUtils.showShort( originalContent.type + "类型必须添加~!");
        }
    }

    /**
     * All six clickable views go to the single onClick switch.
     */
    private void initListener()
    {
        tvBack.setOnClickListener( this );
        tvSave.setOnClickListener( this );
        imgUploadPic.setOnClickListener( this );
        imgUploadRecord.setOnClickListener( this );
        imgUploadAside.setOnClickListener( this );
        tvOriginal.setOnClickListener( this );
    }

    /**
     * The confirmation dialog and its texts are built once. The confirm listener is set again on
     * each show. Confirming unselects the label and restores its default text.
     */
    private void showCancelOriginalDialog()
    {
        if ( tipDialog == null )
        {
            tipDialog = new TipDialog();
            tipDialog.setTitle( "提示" );
            tipDialog.setMessage( "确定取消原创声明吗？" );
            tipDialog.setPositiveText( "确定", true );
            tipDialog.setNegativeText( "取消", true );
        }
        tipDialog.show( getSupportFragmentManager(), "cancelSignature" );
        tipDialog.setConfirmListener( new TipDialog.ConfirmListener()
        {
            @Override
            public void onConfirmed( String payload )
            {
                tvOriginal.setSelected( false );
                tvOriginal.setText( "表情包原创声明" );
            }
        } );
    }

    /**
     * Creates a fresh TrainMedia from the loaded sources. The checks test only for null, so an
     * empty audio source read from the record is still copied in.
     */
    @Override
    protected void initListener2()
    {
        initListener();
        trainMedia = new TrainMedia();
        if ( audioSrc != null )
        {
            trainMedia.setAudioPath( audioSrc );
        }
        if ( imageSrc != null )
        {
            trainMedia.setImagePath( imageSrc );
        }
        if ( asideText != null )
        {
            trainMedia.setAsideCoontent( asideText );
        }
    }

    /**
     * Returns null, so no MVP view is given to the base class.
     */
    @Override
    protected MvpView getMvpView()
    {
        return null;
    }

    @Override
    protected int getLayoutId2()
    {
        return R.layout.activity_content_edit;
    }

    /**
     * Returns null; this screen handles its work without a presenter.
     */
    @Override
    public ContentEditPresenter createPresenter()
    {
        return null;
    }

    /**
     * Uses only the first path. Choosing a local image clears any picked emoticon and resets the
     * claim label to its unselected default while showing it. The file is decoded twice, once for
     * width and once for height. The type is "gif" or "image" as AppFileUtils.isGif decides. When
     * the main type is image or gif, that type is overwritten, so the main item can switch between
     * the two.
     */
    @Override
    public void onImagesSelected( List< String > paths )
    {
        if ( paths != null && !paths.isEmpty() )
        {
            String path = paths.get( 0 );
            ImageLoaderManager.withContext( this ).loadUrl( path ).setPlaceholderResId( R.drawable.remarks ).into( imgUploadPic );
            selectedEmoticon = null;
            trainMedia.setImagePath( path );
            imageSrc = path;
            tvOriginal.setSelected( false );
            tvOriginal.setText( "表情包原创声明" );
            tvOriginal.setVisibility( View.VISIBLE );
            int imageWidth = BitmapUtils.decodeBitmapFile( path ).getWidth();
            int imageHeight = BitmapUtils.decodeBitmapFile( path ).getHeight();

            String type;
            if ( AppFileUtils.isGif( path ) )
            {
                type = "gif";
            } else
            {
                type = "image";
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty( "img_src", path );
            jsonObject.addProperty( "width", imageWidth );
            jsonObject.addProperty( "height", imageHeight );
            jsonObject.addProperty( "type", type );
            if ( "image".equals( originalContent.type ) || ( "gif".equals( originalContent.type ) ) )
            {
                originalContent.type = type;
                originalContent.content = jsonObject.toString();
            } else
            {
                imagePlus.type = type;
                imagePlus.content = jsonObject.toString();
            }

        }
    }

    /**
     * Puts the upload placeholder back into the picture view after the album is closed without a
     * choice.
     */
    @Override
    public void onAlbumCancelled()
    {
        super.onAlbumCancelled();
        ImageLoaderManager.withContext( this ).loadResource( R.drawable.train_upload_pic_icon ).setPlaceholderResId( R.drawable.train_upload_pic_icon ).into( imgUploadPic );
    }

    /**
     * Binding must come first, because bindContent writes into the bound views.
     */
    @Override
    protected void initView()
    {
        ButterKnife.bind( this );
        readIntentContent();
        bindContent();
    }

    /**
     * data and its extras are read without checks once the code and result match.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if ( resultCode == RESULT_OK && requestCode == REQUEST_EMOTICON )
        {
            selectedEmoticon = data.getExtras().getParcelable( "emotion_result" );
            // A missing parcelable under "emotion_result" leaves the current picture untouched.
            if ( selectedEmoticon == null )
                return;
            ImageLoaderManager.withContext( this ).loadUrl( selectedEmoticon.url ).setPlaceholderResId( R.drawable.remarks ).into( imgUploadPic );
            trainMedia.setImagePath( selectedEmoticon.url );
            imageSrc = selectedEmoticon.url;
            // The emoticon's own type, width and height go into the JSON, and that type also
            // becomes the main or imagePlus type.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty( "img_src", selectedEmoticon.url );
            jsonObject.addProperty( "width", selectedEmoticon.width );
            jsonObject.addProperty( "height", selectedEmoticon.height );
            jsonObject.addProperty( "type", selectedEmoticon.type );
            if ( originalContent.type.equals( "image" ) || ( originalContent.type.equals( "gif" ) ) )
            {
                originalContent.type = selectedEmoticon.type;
                originalContent.content = jsonObject.toString();
            } else
            {
                imagePlus.type = selectedEmoticon.type;
                imagePlus.content = jsonObject.toString();
            }
            // An is_original of 2 hides the claim label. A value of 1 shows it as selected with
            // the user's nick, cut at 15 characters as in showOriginalDialog. Any other value
            // shows it unselected with the default text.
            int is_original = selectedEmoticon.is_original;
            if ( is_original == 2 )
            {
                tvOriginal.setVisibility( View.GONE );
            } else if ( is_original == 1 )
            {
                tvOriginal.setVisibility( View.VISIBLE );
                tvOriginal.setSelected( true );
                if ( CurrentUser.getUser().nick.length() > 15 )
                {
                    tvOriginal.setText( CurrentUser.getUser().nick.substring( 0, 15 ) + "...原创" );
                } else
                {
                    tvOriginal.setText( CurrentUser.getUser().nick + "原创" );
                }
            } else
            {
                tvOriginal.setVisibility( View.VISIBLE );
                tvOriginal.setSelected( false );
                tvOriginal.setText( "表情包原创声明" );
            }
        }
    }

    @Override
    public void onClick( View v )
    {
        // Routes the six views wired in initListener.
        switch ( v.getId() )
        {
            // The aside dialog is created once and prefilled with the current aside text from
            // trainMedia; its listener is replaced each time it opens.
            case R.id.img_upload_aside:
                if ( asideInputDialog == null )
                {
                    asideInputDialog = new AddAsideContentDialog( this );
                }
                asideInputDialog.setContent( trainMedia.getAsideContent() );
                asideInputDialog.show();
                asideInputDialog.setListener( new AddAsideContentDialog.AsideConfirmListener()
                {
                    @Override
                    public void onConfirm( String text )
                    {
                        trainMedia.setAsideCoontent( text );
                        asideText=text;
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty( "type", "aside" );
                        jsonObject.addProperty( "text", text );
                        // Non-empty text is stored as aside JSON and lights the icon. Empty text
                        // nulls the matching content, so the main aside then fails the save check,
                        // or asidePlus is left out.
                        if ( !TextUtils.isEmpty( text ) )
                        {
                            if ( "aside".equals( originalContent.type ) )
                            {
                                originalContent.type = "aside";
                                originalContent.content = jsonObject.toString();
                            } else
                            {
                                asidePlus.type = "aside";
                                asidePlus.content = jsonObject.toString();
                            }
                            imgUploadAside.setImageResource( R.drawable.train_upload_aside_icon_selected );
                        } else
                        {
                            if ( "aside".equals( originalContent.type ) )
                            {
                                originalContent.type = "aside";
                                originalContent.content = null;
                            } else
                            {
                                asidePlus.type = "aside";
                                asidePlus.content = null;
                            }
                            imgUploadAside.setImageResource( R.drawable.train_upload_aside_icon_normal );
                        }
                    }
                } );
                break;
            case R.id.img_upload_pic:
                // With no image yet the chooser opens; otherwise the current image is previewed
                // with its delete option.
                if ( TextUtils.isEmpty( trainMedia.getImagePath() ) )
                {
                    if ( choosePhotoDialog == null )
                    {
                        choosePhotoDialog = new ChoosePhotoDialog();
                    }
                    choosePhotoDialog.show( getSupportFragmentManager(), choosePhotoDialog.getClass().getName() );
                    choosePhotoDialog.setOnPhotoChoiceListener( new ChoosePhotoDialog.OnPhotoChoiceListener()
                    {
                        @Override
                        public void onChoose( int type )
                        {
                            // Choice 1 starts camera capture through the base class; any other
                            // choice opens the emoticon picker for the first star's id, name and
                            // head image, with its result handled in onActivityResult.
                            if ( type == 1 )
                            {
                                setMaxSelectCount( 1024 );
                                launchCameraCapture();
                                StatisticsHelper.trackEvent( 164 );
                            } else
                            {
                                StatisticsHelper.trackEvent( 165 );
                                Intent intent = new Intent( ContentEditActivity.this, OnlineEmoticonActivity.class );
                                intent.putExtra( "intent_star_id", reviewRecord.star.get( 0 ).star_id );
                                intent.putExtra( "intent_star_name", reviewRecord.star.get( 0 ).star_name );
                                intent.putExtra( "intent_star_headimg", reviewRecord.star.get( 0 ).head_img );
                                startActivityForResult( intent, REQUEST_EMOTICON );
                            }
                        }
                    } );


                } else
                {
                    showPhotoPreview();
                }
                // Runs for both the chooser and the preview, after either has been opened.
                KeyboardUtils.hideKeyboard( etStarInput );
                break;
            case R.id.img_upload_record:
                // Below Android M the microphone check runs first; from M on the dialog opens
                // directly.
                if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
                {
                    checkRecordPermissionAndShow();
                } else
                {
                    showAudioDialog();
                }
                break;
            case R.id.tv_back:
                // Leaves without setting a result, so the caller gets no edited record.
                finish();
                break;
            case R.id.tv_original:
                // A selected label asks to confirm withdrawing the claim; an unselected one
                // records an event and opens the claim dialog.
                if ( tvOriginal.isSelected() )
                {
                    showCancelOriginalDialog();
                } else
                {
                    StatisticsHelper.trackEvent( 168 );
                    showOriginalDialog();
                }
                break;
            case R.id.tv_save:
                submitContent();
                break;
        }
    }
}
