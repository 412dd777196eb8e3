package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Rect;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

/**
 * 회전이 가능한 이미지 페이지.
 * 
 * <ul>
 * <li>이미지를 화면 비율에 맞게 잘라 화면에 채우기 위한 설정.
 * </ul>
 * 
 **/
public class RotatablePage extends AbstractPage {

  public RotatablePage(Context context, PageDrawer pageManager) {
    super(context, pageManager);
  }

  /**
   * Crops the image to the page aspect ratio around its center. Example: page 1080x1920, image
   * 2000x1500: full width would need 3555 rows, so an 843x1500 crop at offset 579, 0 is used.
   */
  @Override
  public boolean adjustToScreen() {

    // 이 override된 함수가 먼저 불리고 상위 클래스가 호출되는 것이므로,
    // 이 함수에서 drawSrcRect 를 이미지 가로, 세로 방향에 맞게 정의해 주면 됨.
    if (background == null)
      return false;

    int pageWidth = pageManager.getViewWidth();
    int pageHeight = pageManager.getViewHeight();
    int imageWidth = background.getIntrinsicWidth();
    int imageHeight = background.getIntrinsicHeight();
    float pageRatio = (float) pageWidth / (float) pageHeight;

    Rect src = new Rect(0, 0, imageWidth, imageHeight);

    drawSrcRect.left = 0;
    drawSrcRect.top = 0;
    drawSrcRect.right = imageWidth;
    drawSrcRect.bottom = (int) ((float) drawSrcRect.width() / pageRatio);

    scaleX = (float) pageWidth / (float) imageWidth;
    scaleY = (float) pageHeight / (float) drawSrcRect.height();

    // If the full-width crop is taller than the image, full height is used and the width is cut
    // instead.
    if (!src.contains(drawSrcRect)) {
      drawSrcRect.bottom = imageHeight;
      drawSrcRect.right = (int) (pageRatio * imageHeight);

      scaleX = (float) pageWidth / (float) drawSrcRect.width();
      scaleY = (float) pageHeight / (float) imageHeight;
    }
    // 이미지 중앙을 기준으로 크롭.
    int x = imageWidth / 2;
    int y = imageHeight / 2;

    drawSrcRect.offset(x - drawSrcRect.width() / 2, y - drawSrcRect.height() / 2);

    LivebackDebug.debugLiveback("[RotatablePage]draw src rect=" + drawSrcRect);

    return super.adjustToScreen();
  }
}
