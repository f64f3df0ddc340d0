package stub.server;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's starting data, read once from stub/server/data.json on the class path: the
 * catalogue, the home page, the regions, the generated images and the demo account. Image and
 * video paths in the file are relative to the server ("img/p101-v.png"); the server makes them
 * absolute when it answers. Field names follow the app's JSON names where the two meet.
 */
public final class Data {

    public static final String RESOURCE = "/stub/server/data.json";

    public App app;
    public Upload upload;
    public Home home;
    public List<Brand> brands;
    public List<Category> categories;
    public List<Scene> scenes;
    public List<Product> products;
    /** name (without ".png") -> [ "#RRGGBB", width, height ] */
    public Map<String, List<Object>> images;
    public List<Province> regions;
    public Demo demo;

    public static Data load() {
        try (InputStream in = Data.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    public static class App {
        public String androidVersion;
        public int payWindowMinutes;
    }

    /** Qiniu-style upload credentials of the stand-in (nothing real). */
    public static class Upload {
        public String accessKey;
        public String secretKey;
        public String bucket;
        public int tokenSeconds;
    }

    public static class Home {
        public String indexVideoUrl;
        public String indexVideoImgUrl;
        /** itemBaseIds of the "single product" recommendations */
        public List<Long> recommend;
        /** classifyIds shown as sections of the home grid */
        public List<Integer> sections;
        public int sectionSize;
    }

    public static class Brand {
        public String brandImgUrl;
    }

    public static class Category {
        public int classifyId;
        public String classifyDescr;
        public String classifyImgUrl;
    }

    public static class Scene {
        public int sceneClassifyId;
        public String sceneClassifyDescr;
        public String sceneClassifyImgUrl;
    }

    public static class Product {
        public long itemBaseId;
        public int classifyId;
        public String itemName;
        public String itemDescr;
        public String verticalImgUrl;
        public String horizontalImgUrl;
        public List<String> introImgUrls;
        public List<String> paramsImgUrls;
        public List<String> detailImgUrls;
        public String introVideoUrl;
        public String introVideoImgUrl;
        public List<Colour> colours;
    }

    public static class Colour {
        public int colorId;
        public String colorName;
        public String colorImgUrl;
        public List<Style> styles;
    }

    public static class Style {
        public long itemStyleId;
        public String style;
        public double price;
    }

    public static class Province {
        public int provinceCode;
        public String provinceName;
        public List<City> cityList;
    }

    public static class City {
        public int cityCode;
        public String viewCityName;
        public List<Area> areaList;
    }

    public static class Area {
        public int areaCode;
        public String areaName;
    }

    public static class Demo {
        public String mobile;
        public String password;
        public String username;
        public int sex;
        public int cityCode;
        public String resourceKey;
        public String headImgUrl;
        public List<DemoAddress> addresses;
        public List<Line> cart;
        public List<DemoOrder> orders;
    }

    public static class DemoAddress {
        public String receiver;
        public String phone;
        public String zipCode;
        public int provinceCode;
        public int cityCode;
        public int areaCode;
        public String addressDetail;
        public int isDefault;
    }

    public static class Line {
        public long itemStyleId;
        public int num;
    }

    /** An order of the demo account; its times count back from the server's start. */
    public static class DemoOrder {
        public int orderState;
        public List<Line> lines;
        /** index into demo.addresses */
        public int address;
        public String remarks;
        public int createdMinutesAgo;
    }
}
