package app.text;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
  /**
   * Apply Recycler view text to the stringBuilder, then return it
   *
   * @param recyclerView list to extract text from
   * @param recyclerText will be appended with this text
   *
   * @return the builder's content as a String
   */
  public static @NonNull String appendRecyclerText(
    @NonNull RecyclerView recyclerView,
    @NonNull StringBuilder recyclerText
  ){
    // The passed builder itself is extended, so the returned string also holds whatever the caller
    // had put in it before.
    return recyclerText.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext())
     .toString();
  }

  /**
   *
   * @param before the text before inserting an object
   * @param object the object to insert into by
   * @param after the text after inserting the object
   * @return concatenation of before, object and after
   */
  public static @NonNull String concatWithObject(
    @NonNull String before, @NonNull Fragment object, String after
  ){
    // String concatenation calls toString on object, and a null after becomes the text "null".
    return before + object + after;
  }
  /**
   *
   * @param text1 is prefix to text2
   * @param text2 is posfix to text1
   * @return concatenation of text1 and text2
   */
  public static @NonNull String concat(
    @NonNull String text1, @NonNull String text2
  ){
    return text1 + text2;
  }
  /**
   *
   * @param s1 is prefix to s2
   * @param s2 is in the middle of s1 and s3
   * @param s3 is posfix to s2
   * @return concatenation of s1 and s2 and s3
   */
  public static @NonNull String concat3(
    @NonNull String s1, @NonNull String s2, @NonNull String s3
  ){
    return s1 + s2 + s3 ;
  }

  /**
   * @return builder with append of text from parser position descreption and the given text
   */
  public static String appendParserPosition(
     @NonNull XmlPullParser parser ,
     @NonNull StringBuilder builder,
     String text
  ){
      // Appends to the caller's builder, so repeated calls accumulate and the result holds all
      // earlier content plus the position and text.
      return builder
        .append(parser.getPositionDescription())
        .append(text)
        .toString()
      ;
  }
  /**
   * A null text appends the four characters "null" rather than leaving the builder empty.
   */
  public static StringBuilder startBuilder(String text){
     return new StringBuilder().append(text);
  }
}
