package com.prinedex.theme.sskin.action;

/**
 * Base for actions whose timing is written either as delay or as count:delay.
 */
abstract class TimedActionItem extends ActionItem {

  /**
   * 숫자 형식이 아닌 식으로 지정된 애니메이션 길이
   */
  protected Function durationExpr;
  
  /**
   * 지연 시간.<br>
   * 「:」 없이 지정되면 애니메이션 전체 길이로 쓰인다.
   */
  protected long delay;       
  
  /**
   * 「반복횟수:지연」 형식의 반복횟수.<br>
   * 「:」 없이 지정되면 -1 이다.
   */
  protected int repeatCount;    
  
  /**
   * 「지연」 또는 「반복횟수:지연」 형식의 문자열을 읽어
   * {@link #repeatCount}, {@link #delay} 에 복사한다.
   * @param timeExpr XML에서 설정된 애니메이션 길이 데이터
   * @return 형식이 잘못되었으면 true
   */
  protected boolean parseTiming(String timeExpr) {
    boolean checkFlag = false;
    int pos = timeExpr.indexOf(":");        // 「:」문자을 찾는다.
    
    try {
      if (pos < 0) {
        repeatCount = -1;
        // Without ":", the delay must fit an int; after ":", it is read as a long. "500" gives
        // repeatCount -1 and delay 500. "3:200" gives repeatCount 3 and delay 200.
        delay = Integer.parseInt(timeExpr);
      } else {
        // On failure, fields may already have changed: "0:100" leaves repeatCount 0, and "abc"
        // leaves it at -1.
        repeatCount = Integer.parseInt(timeExpr.substring(0, pos));   // repeatCount는 무조건 0보다 큰 양의 정수이어야 한다.
        if (repeatCount <= 0) {
          checkFlag = true;
        } else {
          delay = Long.parseLong(timeExpr.substring(pos + 1));
        }
      }
    } catch (NumberFormatException e) {
      checkFlag = true;
    }
    
    return checkFlag;
  }
}
