/*
 * Holds fixed JSON strings and URL arrays as public static constants, with no methods. Strings a,
 * b and c share the paging fields totalCount, currentPage, pageSize, pageCount and nextPageURL,
 * and each carries a different list: specialList, specialDetailList and appProductList. The arrays
 * s1 to s3 hold image URLs. Nothing here parses or changes the values, so any reader gets them
 * exactly as written.
 */
package com.lorranix.ddlib.xiandianzi.subject.bean;

public class asd {

    /**
     * A one-page listing with totalCount 5 and exactly five specialList entries, ids "15" down to
     * "11", all with unitUserID "42" and state "Y". The Java line breaks fall inside the content
     * values, so each content text carries CR, LF and tab characters between its parts.
     */
    public static final String a = "{\"totalCount\":5,\"currentPage\":1,\"pageSize\":10,\"pageCount\":1,\"nextPageURL\":null,\"specialList\":[{\"unitUserID\":\"42\",\"title\":\"44444444444444444444444444444\",\"content\":\"\r\n" +
            "\t444444444444444444\r\n" +
            "\r\n" +
            "\t4444444444444\r\n" +
            "\r\n" +
            "\t44444444444444444444\r\n" +
            "\r\n" +
            "\t4444444444444444\",\"accessoryUrl\":null,\"accessoryType\":\"\",\"state\":\"Y\",\"sortNo\":\"0\",\"remark\":null,\"publishDate\":1397059200000,\"createDate\":1397059200000,\"id\":\"15\"},{\"unitUserID\":\"42\",\"title\":\"3333333333333\",\"content\":\"\r\n" +
            "\t333333333333\",\"accessoryUrl\":null,\"accessoryType\":\"\",\"state\":\"Y\",\"sortNo\":\"0\",\"remark\":null,\"publishDate\":1397059200000,\"createDate\":1397059200000,\"id\":\"14\"},{\"unitUserID\":\"42\",\"title\":\"2222222222222\",\"content\":\"\r\n" +
            "\t2222222222222222222\",\"accessoryUrl\":null,\"accessoryType\":\"\",\"state\":\"Y\",\"sortNo\":\"0\",\"remark\":null,\"publishDate\":1397059200000,\"createDate\":1397059200000,\"id\":\"13\"},{\"unitUserID\":\"42\",\"title\":\"111111\",\"content\":\"\r\n" +
            "\t11111111111111111111\",\"accessoryUrl\":null,\"accessoryType\":\"\",\"state\":\"Y\",\"sortNo\":\"0\",\"remark\":null,\"publishDate\":1397059200000,\"createDate\":1397059200000,\"id\":\"12\"},{\"unitUserID\":\"42\",\"title\":\"标题测试\",\"content\":\"\r\n" +
            "\t内容测试\",\"accessoryUrl\":null,\"accessoryType\":\"\",\"state\":\"Y\",\"sortNo\":\"0\",\"remark\":null,\"publishDate\":1397059200000,\"createDate\":1397059200000,\"id\":\"11\"}]}";

    /**
     * A specialDetailList of four entries whose parentID "11" equals the id of the last entry in
     * a. The entries share id "36", title and both URL lists, and differ only in accessoryType.
     * Each one has an accessoryUrlList of two image URLs and a logoList of one, beside the null
     * accessoryUrl and logoUrl fields.
     */
    public static final String b = "{\"totalCount\":1,\"currentPage\":1,\"pageSize\":10,\"pageCount\":1,\"nextPageURL\":null,\"specialDetailList\":[{\"parentID\":\"11\",\"title\":\"1111111111\",\"content\":\"\r\n" +
            "\t123\",\"accessoryUrl\":null,\"accessoryType\":\"音频\",\"logoUrl\":null,\"state\":\"Y\",\"sortNo\":\"0\",\"remark\":null,\"publishDate\":1397318400000,\"createDate\":null,\"accessoryUrlList\":[\"http://special.sample.example/42/36/img\\3.jpg\",\"http://special.sample.example/42/36/img\\1.jpg\"],\"logoList\":[\"http://special.sample.example/42/36/logo/4.jpg\"],\"id\":\"36\"},{\"parentID\":\"11\",\"title\":\"1111111111\",\"content\":\"\r\n" +
            "\t123\",\"accessoryUrl\":null,\"accessoryType\":\"视频\",\"logoUrl\":null,\"state\":\"Y\",\"sortNo\":\"0\",\"remark\":null,\"publishDate\":1397318400000,\"createDate\":null,\"accessoryUrlList\":[\"http://special.sample.example/42/36/img\\3.jpg\",\"http://special.sample.example/42/36/img\\1.jpg\"],\"logoList\":[\"http://special.sample.example/42/36/logo/4.jpg\"],\"id\":\"36\"},{\"parentID\":\"11\",\"title\":\"1111111111\",\"content\":\"\r\n" +
            "\t123\",\"accessoryUrl\":null,\"accessoryType\":\"图片\",\"logoUrl\":null,\"state\":\"Y\",\"sortNo\":\"0\",\"remark\":null,\"publishDate\":1397318400000,\"createDate\":null,\"accessoryUrlList\":[\"http://special.sample.example/42/36/img\\3.jpg\",\"http://special.sample.example/42/36/img\\1.jpg\"],\"logoList\":[\"http://special.sample.example/42/36/logo/4.jpg\"],\"id\":\"36\"},{\"parentID\":\"11\",\"title\":\"1111111111\",\"content\":\"\r\n" +
            "\t123\",\"accessoryUrl\":null,\"accessoryType\":\"其他\",\"logoUrl\":null,\"state\":\"Y\",\"sortNo\":\"0\",\"remark\":null,\"publishDate\":1397318400000,\"createDate\":null,\"accessoryUrlList\":[\"http://special.sample.example/42/36/img\\3.jpg\",\"http://special.sample.example/42/36/img\\1.jpg\"],\"logoList\":[\"http://special.sample.example/42/36/logo/4.jpg\"],\"id\":\"36\"}]}";

    /**
     * An appProductList of two identical entries, both with id "3" and unitUserID "43". Each has
     * an apkUrl, a logoUrl, a null pictureUrl and a two-item pictureUrlList, and its content is
     * the empty string.
     */
    public static final String c = "{\"totalCount\":1,\"currentPage\":1,\"pageSize\":10,\"pageCount\":1,\"nextPageURL\":null,\"appProductList\":[{\"unitUserID\":\"43\",\"title\":\"测试上传\",\"content\":\"\",\"apkUrl\":\"http://app.sample.example/43/apk/4.jpg\",\"logoUrl\":\"http://app.sample.example/43/logo/3.jpg\",\"pictureUrl\":null,\"state\":\"Y\",\"sortNo\":\"0\",\"createDate\":1397318400000,\"publishDate\":1397318400000,\"pictureUrlList\":[\"http://app.sample.example/43/image\\1.jpg\",\"http://app.sample.example/43/image\\2.jpg\"],\"id\":\"3\"},{\"unitUserID\":\"43\",\"title\":\"测试上传\",\"content\":\"\",\"apkUrl\":\"http://app.sample.example/43/apk/4.jpg\",\"logoUrl\":\"http://app.sample.example/43/logo/3.jpg\",\"pictureUrl\":null,\"state\":\"Y\",\"sortNo\":\"0\",\"createDate\":1397318400000,\"publishDate\":1397318400000,\"pictureUrlList\":[\"http://app.sample.example/43/image\\1.jpg\",\"http://app.sample.example/43/image\\2.jpg\"],\"id\":\"3\"}]}";

    /**
     * Three image URLs that differ only in the numbered Biref_ folder, 1 to 3; s2 and s3 continue
     * the numbering with 4 and 5, then 6 to 8.
     */
    public static final String[] s1 = new String[]{
            "http://mobilelibrary.paper.example/Papers/1002/2014/04/10/Articles/DefaultType/Biref_1/20140410_brief.jpg",
            "http://mobilelibrary.paper.example/Papers/1002/2014/04/10/Articles/DefaultType/Biref_2/20140410_brief.jpg",
            "http://mobilelibrary.paper.example/Papers/1002/2014/04/10/Articles/DefaultType/Biref_3/20140410_brief.jpg"
    };

    /**
     * Java allows the trailing comma in an array initializer and it adds no element, so s2 has
     * length 2.
     */
    public static final String[] s2 = new String[]{
            "http://mobilelibrary.paper.example/Papers/1002/2014/04/10/Articles/DefaultType/Biref_4/20140410_brief.jpg",
            "http://mobilelibrary.paper.example/Papers/1002/2014/04/10/Articles/DefaultType/Biref_5/20140410_brief.jpg",
    };

    /**
     * Length 3; as in s2, the trailing comma adds no empty entry.
     */
    public static final String[] s3 = new String[]{
            "http://mobilelibrary.paper.example/Papers/1002/2014/04/10/Articles/DefaultType/Biref_6/20140410_brief.jpg",
            "http://mobilelibrary.paper.example/Papers/1002/2014/04/10/Articles/DefaultType/Biref_7/20140410_brief.jpg",
            "http://mobilelibrary.paper.example/Papers/1002/2014/04/10/Articles/DefaultType/Biref_8/20140410_brief.jpg",
    };

}
