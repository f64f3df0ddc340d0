package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The plain web pages under web/ (opened by the app's WebActivity) and the generated pictures
 * under img/ (one solid colour each, as listed in data.json).
 */
final class Pages {

    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Asia/Shanghai"));
    private static final String[] STATES = {"待付款", "待发货", "运输中", "已签收", "退款中", "已退款", "已取消"};

    private Pages() {
    }

    static String userAgreement() {
        return page("用户协议", """
                <p>欢迎使用多点家具。注册或登录即表示您同意本协议。</p>
                <h2>一、账号</h2>
                <p>您以手机号注册账号，并对账号下的全部行为负责。请妥善保管密码，不要将验证码告诉他人。</p>
                <h2>二、个人信息</h2>
                <p>我们仅为完成下单、配送和售后收集必要的信息（手机号、收货地址、昵称和头像），不会向无关第三方提供。</p>
                <h2>三、订单与付款</h2>
                <p>订单提交后请在规定时间内付款，逾期未付款的订单将自动取消。商品价格以下单时页面显示为准。</p>
                <h2>四、协议变更</h2>
                <p>本协议如有变更，将在应用内公布；变更后继续使用即视为接受。</p>
                """);
    }

    static String serverAgreement() {
        return page("服务保障", """
                <h2>正品保障</h2>
                <p>所售家具均为品牌正品，材质与页面描述一致。</p>
                <h2>送货安装</h2>
                <p>支持送货上门并免费安装，配送前客服将与您电话确认时间。</p>
                <h2>七天无理由退换</h2>
                <p>签收后七天内，商品未使用、不影响二次销售的，可申请无理由退换。</p>
                <h2>质保服务</h2>
                <p>家具主体结构质保三年，质保期内非人为损坏免费维修。</p>
                """);
    }

    /** Logistics of an order (null when there is none with that id). */
    static String logistics(String orderId, Shop.Order o) {
        if (o == null) {
            return page("物流信息", "<p>未找到订单 " + esc(orderId) + " 的物流信息。</p>");
        }
        StringBuilder b = new StringBuilder();
        b.append("<p>订单编号：").append(esc(o.orderNo)).append("</p>");
        b.append("<p>物流状态：<b>").append(STATES[o.orderState]).append("</b></p>");
        if (o.shipTimestamp != 0) {
            b.append("<p>承运公司：顺丰速运　运单号：").append(esc(o.trackingNo)).append("</p>");
        }
        b.append("<p>收货地址：").append(esc(o.receiver)).append(" ").append(esc(o.phone)).append("<br>")
                .append(esc(o.province + o.city + o.area + o.addressDetail)).append("</p>");
        b.append("<ul>");
        if (o.orderState == 6) {
            b.append("<li>订单已取消</li>");
        }
        if (o.finishTimestamp != 0) {
            step(b, o.finishTimestamp, "已签收，签收人：" + o.receiver);
        }
        if (o.shipTimestamp != 0) {
            step(b, o.shipTimestamp, "商品已出库，由顺丰速运承运，运单号 " + o.trackingNo);
        }
        if (o.payTimestamp != 0) {
            step(b, o.payTimestamp, "订单已付款，仓库正在备货");
        }
        step(b, o.createTimestamp, "订单已提交");
        b.append("</ul>");
        if (o.shipTimestamp == 0 && o.orderState != 6) {
            b.append("<p>商品尚未发货，暂无物流轨迹。</p>");
        }
        return page("物流信息", b.toString());
    }

    /** A PNG of one solid colour from its spec in data.json: [ "#RRGGBB", width, height ]. */
    static byte[] png(List<Object> spec) {
        int w = ((Number) spec.get(1)).intValue();
        int h = ((Number) spec.get(2)).intValue();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode((String) spec.get(0)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void step(StringBuilder b, long time, String text) {
        b.append("<li>").append(TIME.format(Instant.ofEpochMilli(time))).append("　").append(esc(text)).append("</li>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#333;line-height:1.6}"
                + "h1{font-size:20px}h2{font-size:16px;margin-top:16px}li{margin:6px 0}</style>"
                + "</head><body><h1>" + title + "</h1>\n" + body + "</body></html>\n";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
