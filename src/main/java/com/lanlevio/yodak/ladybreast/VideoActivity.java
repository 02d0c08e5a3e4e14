/*
 * Video catalogue screen. A thumbnail view lists the stages of one video type, a drop-down menu
 * switches among eight types, and a text line shows the last watched lesson for the current type
 * and reopens it on tap. Top-bar, record and menu clicks all share one listener object, and
 * handleClick does the per-id work; onCreate also calls it directly to restore a menu choice
 * passed in as the nowDropIndex extra. Whether the menu is open is kept as a drawable id in the
 * center title's tag, and currentRecord holds the row that showRecordInfo last loaded.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.common.Utils;
import com.lanlevio.yodak.ladybreast.bean.VideoBean;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;
import com.lanlevio.yodak.ladybreast.controller.StageLoader;
import com.lanlevio.yodak.ladybreast.widgets.OThumVideoView;

import java.util.Map;

public class VideoActivity extends NavigationActivity {

    /**
     * Resource id of the menu button last chosen, or -1 for the default type 1; it goes out to
     * VideoAlertActivity and is read back from the launch intent.
     */
    private int nowDropIndex = -1;
    private View dropDownMenu;
    private TextView topCenterText;
    private TextView recordText;
    private OThumVideoView thumbView;
    /**
     * Last-watched record of the shown type, read for its stage, which and type entries; null when
     * the database has none.
     */
    private Map currentRecord = null;
    /**
     * One instance is registered on every top-bar, record and drop-down view in onCreate.
     */
    private View.OnClickListener clickListener = new VideoClickListener(VideoActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);

        super.onCreate(savedInstanceState);
        dropDownMenu = this.findViewById(R.id.drop_down_menu);
        // The menu starts hidden, and only showDropDown makes it visible.
        dropDownMenu.setVisibility(View.GONE);

        topCenterText = (TextView) this.findViewById(R.id.top_center_btn_text);
        Drawable downDrawable = getResources().getDrawable(R.drawable.top_down_normal);
        // setCompoundDrawables draws a drawable only if its bounds are set, here 40 by 40 pixels.
        downDrawable.setBounds(0, 0, 40, 40);
        topCenterText.setCompoundDrawables(null, null, downDrawable, null);

        recordText = (TextView) this.findViewById(R.id.video_record_text);
        recordText.setOnClickListener(clickListener);
        //显示最后一条视频观看记录
        thumbView = (OThumVideoView) this.findViewById(R.id.thumd_view);
        // With no extra, or an extra of -1, type 1 is shown directly; otherwise the saved menu
        // button id is replayed through handleClick with a null view, which the menu cases never
        // read.
        if (getIntent().hasExtra("nowDropIndex")) {
            nowDropIndex = getIntent().getIntExtra("nowDropIndex", -1);
        }
        if (-1 == nowDropIndex) {
            thumbView.setJsonType(1);
            thumbView.setDatas(StageLoader.loadStages(this, 1));
            topCenterText.setText("美胸");
            showRecordInfo(1);
        } else {
            // The menu has no layout height yet during onCreate, so the hideDropDown called by the
            // menu case slides over zero distance.
            handleClick(nowDropIndex, null);
        }

        //绑定顶部所有的点击事件
        findViewById(R.id.top_left_btn_iv).setOnClickListener(clickListener);
        findViewById(R.id.top_center_btn_text).setOnClickListener(clickListener);
        findViewById(R.id.top_right_btn_iv).setOnClickListener(clickListener);

        //绑定下拉菜单里面所有的点击事件
        dropDownMenu.findViewById(R.id.video_3_1_iv).setOnClickListener(clickListener);

        dropDownMenu.findViewById(R.id.video_1_1_btn).setOnClickListener(clickListener);
        dropDownMenu.findViewById(R.id.video_1_2_btn).setOnClickListener(clickListener);
        dropDownMenu.findViewById(R.id.video_1_3_btn).setOnClickListener(clickListener);
        dropDownMenu.findViewById(R.id.video_1_4_btn).setOnClickListener(clickListener);

        dropDownMenu.findViewById(R.id.video_2_1_btn).setOnClickListener(clickListener);
        dropDownMenu.findViewById(R.id.video_2_2_btn).setOnClickListener(clickListener);
        dropDownMenu.findViewById(R.id.video_2_3_btn).setOnClickListener(clickListener);
        dropDownMenu.findViewById(R.id.video_2_4_btn).setOnClickListener(clickListener);

        //绑定中间视频的点击事件
        thumbView.setItemClickListener(new VideoThumbClickListener(VideoActivity.this));
    }

    @Override
    protected void onResume() {
        // Marks the video tab as selected in the bottom bar before NavigationActivity's onResume
        // runs.
        setBottomBackground(R.id.navigation_bottom_video_off, R.drawable.navigation_bottom_video_on);
        selectedTabId = R.id.navigation_bottom_video_off;
        super.onResume();
    }

    /**
     * Opens the menu. Setting the tag to the pressed id makes the next title click close it, the
     * arrow icon is swapped, and the menu slides down from one menu height above its place over
     * 200 ms; for a 300 px menu the slide runs from y -300 to 0.
     */
    private void showDropDown() {
        dropDownMenu.clearAnimation();
        topCenterText.setTag(R.drawable.top_down_pressed);
        dropDownMenu.setVisibility(View.VISIBLE);
        Drawable upDrawable = getResources().getDrawable(R.drawable.top_down_pressed);
        upDrawable.setBounds(0, 0, 40, 40);
        topCenterText.setCompoundDrawables(null, null, upDrawable, null);
        // 使用平移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0f,
                0f,
                -1 * dropDownMenu.getHeight(),
                0f);
        translateAnimation.setDuration(200);
        dropDownMenu.setAnimation(translateAnimation);
    }

    /**
     * Closes the menu, mirroring showDropDown: the tag goes back to the normal id, the arrow is
     * restored, and the menu slides up by its own height and is set to GONE. Every menu choice
     * calls this, so picking a type also closes the menu.
     */
    private void hideDropDown() {
        DatabaseHelper.getInstance().printVideoRecords();

        dropDownMenu.clearAnimation();
        topCenterText.setTag(R.drawable.top_down_normal);
        Drawable downDrawable = getResources().getDrawable(R.drawable.top_down_normal);
        downDrawable.setBounds(0, 0, 40, 40);
        topCenterText.setCompoundDrawables(null, null, downDrawable, null);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0f,
                0f,
                0f,
                -1 * dropDownMenu.getHeight());
        translateAnimation.setDuration(200);
        dropDownMenu.setAnimation(translateAnimation);
        dropDownMenu.setVisibility(View.GONE);
    }

    /**
     * Shows the last record of a type as a stage and lesson. The stored zero-based stage and which
     * are each raised by one before Utils.num2String, so stage 0 and which 2 are shown through
     * num2String(1) and num2String(3).
     */
    private void showRecordInfo(int type) {
        // currentRecord is replaced on each call, so a later tap on the record text opens the
        // record of the type last shown.
        currentRecord = DatabaseHelper.getInstance().getVideoRecord(type);
        if (null == currentRecord) {
            recordText.setText("暂时没有记录!");
        } else {
            // parseInt throws NumberFormatException if stage or which is not an integer string.
            String info = "第" + Utils.num2String(1 + Integer.parseInt(currentRecord.get("stage").toString()))
                    + "阶段  第" + Utils.num2String(1 + Integer.parseInt(currentRecord.get("which").toString()))
                    + "节";
            recordText.setText(info);
        }
    }

    // 按被点击控件的id分发处理
    void handleClick(int id, View v) {
        // Switches on resource ids, so a replayed nowDropIndex matches a case only if it holds one
        // of the menu button ids; ids with no case do nothing.
        switch (id) {
            case R.id.top_left_btn_iv:
                // Going home clears the chosen type before this screen is finished.
                nowDropIndex = -1;
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            case R.id.top_center_btn_text:
                // The tag holds the id of the arrow now shown: a null tag or the normal id opens
                // the menu, the pressed id closes it, and any other value does nothing.
                Log.out("这里是中间的默认值." + v.getTag());
                if (null != v.getTag()
                        && Integer.parseInt(v.getTag().toString()) != R.drawable.top_down_normal) {
                    if (Integer.parseInt(v.getTag().toString()) == R.drawable.top_down_pressed) {
                        hideDropDown();
                    }
                } else {
                    showDropDown();
                }
                break;
            case R.id.top_right_btn_iv:
                Log.out("这里是右边的时钟.");
                // The chosen menu button id is passed under the same nowDropIndex key that
                // onCreate reads to restore a choice.
                startActivity(new Intent(VideoActivity.this, VideoAlertActivity.class).putExtra("nowDropIndex", nowDropIndex));
                break;
            case R.id.video_record_text:
                if (null != currentRecord) {
                    // The record's type selects which stages StageLoader loads, and stage and
                    // which index that list and its video list; both indices must be in range or
                    // get throws.
                    int videoType = Integer.parseInt(currentRecord.get("type").toString());
                    int videoStageIndex = Integer.parseInt(currentRecord.get("stage").toString());
                    int videoWhichIndex = Integer.parseInt(currentRecord.get("which").toString());

                    VideoBean videoBean = StageLoader.loadStages(this, videoType).get(videoStageIndex).getVideos().get(videoWhichIndex);
                    Log.out("type=" + videoType + ",stage=" + videoStageIndex + ",which=" + videoWhichIndex + ",bean=" + videoBean.toString());
                    // The player gets the bean together with its indices and type, and this screen
                    // is finished.
                    startActivity(new Intent(VideoActivity.this, PlayerActivity.class)
                            .putExtra("video", videoBean)
                            .putExtra("stage_index", videoStageIndex)
                            .putExtra("video_index", videoWhichIndex)
                            .putExtra("video_type", videoType)
                    );
                    finish();
                } else {
                    Toast.makeText(this, "暂时没有记录哦！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.video_3_1_iv:
                Log.out("R.id.video_3_1_iv");
                // This menu image only closes the menu.
                hideDropDown();
                break;
            // Each menu button stores its own id, loads its type's stages into the thumbnails,
            // closes the menu, sets the title and shows that type's record. The type numbers are
            // not consecutive: the eight buttons, from 1_1 to 2_4, map to 1, 2, 7, 4, 12, 8, 9 and
            // 10.
            case R.id.video_1_1_btn:
                nowDropIndex = R.id.video_1_1_btn;
                thumbView.setJsonType(1);
                thumbView.setDatas(StageLoader.loadStages(this, 1));
                hideDropDown();
                topCenterText.setText("美胸");
                showRecordInfo(1);
                break;
            case R.id.video_1_2_btn:
                nowDropIndex = R.id.video_1_2_btn;
                thumbView.setJsonType(2);
                thumbView.setDatas(StageLoader.loadStages(this, 2));
                hideDropDown();
                topCenterText.setText("美腿");
                showRecordInfo(2);
                break;
            case R.id.video_1_3_btn:
                nowDropIndex = R.id.video_1_3_btn;
                thumbView.setJsonType(7);
                thumbView.setDatas(StageLoader.loadStages(this, 7));
                hideDropDown();
                topCenterText.setText("美臀");
                showRecordInfo(7);
                break;
            case R.id.video_1_4_btn:
                nowDropIndex = R.id.video_1_4_btn;
                thumbView.setJsonType(4);
                thumbView.setDatas(StageLoader.loadStages(this, 4));
                hideDropDown();
                topCenterText.setText("瘦身");
                showRecordInfo(4);
                break;
            case R.id.video_2_1_btn:
                nowDropIndex = R.id.video_2_1_btn;
                thumbView.setJsonType(12);
                thumbView.setDatas(StageLoader.loadStages(this, 12));
                hideDropDown();
                topCenterText.setText("塑形");
                showRecordInfo(12);
                break;
            case R.id.video_2_2_btn:
                nowDropIndex = R.id.video_2_2_btn;
                thumbView.setJsonType(8);
                thumbView.setDatas(StageLoader.loadStages(this, 8));
                hideDropDown();
                topCenterText.setText("美腹");
                showRecordInfo(8);
                break;
            case R.id.video_2_3_btn:
                nowDropIndex = R.id.video_2_3_btn;
                thumbView.setJsonType(9);
                thumbView.setDatas(StageLoader.loadStages(this, 9));
                hideDropDown();
                topCenterText.setText("瘦脸");
                showRecordInfo(9);
                break;
            case R.id.video_2_4_btn:
                nowDropIndex = R.id.video_2_4_btn;
                thumbView.setJsonType(10);
                thumbView.setDatas(StageLoader.loadStages(this, 10));
                hideDropDown();
                topCenterText.setText("美臂");
                showRecordInfo(10);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only adds a log line after the base class teardown.
        super.onDestroy();
        Log.out("_onDestroy");
    }
}
