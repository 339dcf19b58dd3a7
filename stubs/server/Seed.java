/*
 * Stand-in for the shop's backend server, which cannot be had: the data it starts with. Each element
 * is a row of the table its tag names. "@/" in a value is the server's base URL. Goods: para is the unit, paras the
 * spec options (named para_name). Passwords: user 1
 * (13800000001) "123456", user 2 (13800000002) "654321".
 */
package server;

final class Seed {

    private Seed() {
    }

    static final String XML = """
            <seed>
              <user id="1" tel="13800000001" pwd="123456" name="张三" img="@/upload/seed-u1.png" myim_id="u13800000001" account="500.00" hb="80.00" vip_hb="20.00" jf="1200" sex="1" id_name="张三" id_card="110101199001011234" county_id="110105"/>
              <user id="2" tel="13800000002" pwd="654321" name="" img="@/upload/seed-u2.png" myim_id="u13800000002" account="20.00" hb="0.00" vip_hb="0.00" jf="50" sex="0" id_name="" id_card="" county_id="310104"/>
              <county id="110105" name="朝阳区" city_id="1101" city_name="北京市" province_id="11" province_name="北京" lat="39.92" lng="116.44"/>
              <county id="110108" name="海淀区" city_id="1101" city_name="北京市" province_id="11" province_name="北京" lat="39.96" lng="116.30"/>
              <county id="310104" name="徐汇区" city_id="3101" city_name="上海市" province_id="31" province_name="上海" lat="31.19" lng="121.44"/>
              <type id="1" name="食品" pinyin="shipin" img="@/upload/seed-t1.png" type="1"/>
              <type id="2" name="家电" pinyin="jiadian" img="@/upload/seed-t2.png" type="1"/>
              <type id="3" name="服装" pinyin="fuzhuang" img="@/upload/seed-t3.png" type="1"/>
              <class id="11" type_id="1" name="零食"/>
              <class id="12" type_id="1" name="粮油"/>
              <class id="21" type_id="2" name="厨房电器"/>
              <class id="22" type_id="2" name="生活电器"/>
              <class id="31" type_id="3" name="男装"/>
              <class id="32" type_id="3" name="女装"/>
              <brand id="1" name="好味" img="@/upload/seed-b1.png" type_id="1"/>
              <brand id="2" name="金禾" img="@/upload/seed-b2.png" type_id="1"/>
              <brand id="3" name="美厨" img="@/upload/seed-b3.png" type_id="2"/>
              <brand id="4" name="衣家" img="@/upload/seed-b4.png" type_id="3"/>
              <shop id="1" name="朝阳便利店" icon="@/upload/seed-s1.png" im="s1" type="1" tel="01065000001" county_id="110105" lat="39.921" lng="116.443" recommend="1" collects="12" address="朝阳路1号"/>
              <shop id="2" name="海淀家电城" icon="@/upload/seed-s2.png" im="s2" type="2" tel="01065000002" county_id="110108" lat="39.962" lng="116.301" recommend="1" collects="30" address="中关村大街8号"/>
              <shop id="3" name="衣家服饰" icon="@/upload/seed-s3.png" im="" type="3" tel="01065000003" county_id="110105" lat="39.930" lng="116.460" recommend="0" collects="5" address="三里屯路3号"/>
              <shop id="4" name="徐汇粮油" icon="@/upload/seed-s4.png" im="s4" type="1" tel="02165000004" county_id="310104" lat="31.190" lng="121.440" recommend="0" collects="2" address="漕溪北路9号"/>
              <goods id="1" sp_id="1" code="G001" name="好味薯片" img="@/upload/seed-g1.png" type_id="1" class_id="11" brand_id="1" old_price="12.00" ori_price="9.90" hb="2.00" jf="0" type="1" now_price="9.90" kdf="0.00" inventory_sum="100" sales_sum="35" collects="8" status="1" qiding_num="1" para_name="口味" paras="原味,烧烤味" para="件" home="1"/>
              <goods id="2" sp_id="1" code="G002" name="好味坚果礼盒" img="@/upload/seed-g2.png" type_id="1" class_id="11" brand_id="1" old_price="99.00" ori_price="79.00" hb="0" jf="300" type="2" now_price="79.00" kdf="6.00" inventory_sum="20" sales_sum="12" collects="20" status="1" qiding_num="1" para_name="重量" paras="500克,1000克" para="件" home="1" gift="1"/>
              <goods id="3" sp_id="1" code="G003" name="金禾大米5kg" img="@/upload/seed-g3.png" type_id="1" class_id="12" brand_id="2" old_price="45.00" ori_price="39.50" hb="5.00" jf="0" type="1" now_price="39.50" kdf="0.00" inventory_sum="50" sales_sum="80" collects="3" status="1" qiding_num="1" para_name="规格" paras="" para="件" home="1"/>
              <goods id="4" sp_id="4" code="G004" name="金禾花生油" img="@/upload/seed-g4.png" type_id="1" class_id="12" brand_id="2" old_price="88.00" ori_price="69.00" hb="0" jf="0" type="0" now_price="69.00" kdf="10.00" inventory_sum="0" sales_sum="40" collects="1" status="1" qiding_num="1" para_name="规格" paras="" para="件" home="0"/>
              <goods id="5" sp_id="2" code="G005" name="美厨电饭煲" img="@/upload/seed-g5.png" type_id="2" class_id="21" brand_id="3" old_price="399.00" ori_price="299.00" hb="20.00" jf="500" type="1" now_price="299.00" kdf="0.00" inventory_sum="15" sales_sum="22" collects="40" status="1" qiding_num="1" para_name="容量" paras="3L,5L" para="件" home="1" groupId="tg5" tgNumAll="3" tgNumNow="1" endTime="2027-01-31 23:59:59"/>
              <goods id="6" sp_id="2" code="G006" name="美厨电水壶" img="@/upload/seed-g6.png" type_id="2" class_id="22" brand_id="3" old_price="129.00" ori_price="89.00" hb="0" jf="200" type="2" now_price="89.00" kdf="8.00" inventory_sum="30" sales_sum="60" collects="15" status="1" qiding_num="1" para_name="颜色" paras="白色,黑色" para="件" home="1"/>
              <goods id="7" sp_id="2" code="G007" name="美厨电风扇" img="@/upload/seed-g7.png" type_id="2" class_id="22" brand_id="3" old_price="199.00" ori_price="159.00" hb="10.00" jf="0" type="1" now_price="159.00" kdf="0.00" inventory_sum="8" sales_sum="5" collects="2" status="2" qiding_num="1" para_name="规格" paras="" para="件" home="0"/>
              <goods id="8" sp_id="3" code="G008" name="衣家男士衬衫" img="@/upload/seed-g8.png" type_id="3" class_id="31" brand_id="4" old_price="159.00" ori_price="119.00" hb="0" jf="0" type="0" now_price="119.00" kdf="0.00" inventory_sum="40" sales_sum="18" collects="9" status="1" qiding_num="1" para_name="尺码" paras="M,L,XL" para="件" home="1" need_bz="1" bz_tishi="请备注尺码"/>
              <goods id="9" sp_id="3" code="G009" name="衣家女士连衣裙" img="@/upload/seed-g9.png" type_id="3" class_id="32" brand_id="4" old_price="299.00" ori_price="219.00" hb="15.00" jf="100" type="1" now_price="219.00" kdf="0.00" inventory_sum="25" sales_sum="44" collects="33" status="1" qiding_num="1" para_name="尺码" paras="S,M,L" para="件" home="1" gift="1"/>
              <goods id="10" sp_id="1" code="G010" name="好味牛肉干" img="@/upload/seed-g10.png" type_id="1" class_id="11" brand_id="1" old_price="39.00" ori_price="29.90" hb="0" jf="0" type="0" now_price="29.90" kdf="0.00" inventory_sum="60" sales_sum="90" collects="11" status="1" qiding_num="2" para_name="规格" paras="" para="件" home="1"/>
              <goods id="11" sp_id="4" code="G011" name="徐汇挂面" img="@/upload/seed-g11.png" type_id="1" class_id="12" brand_id="2" old_price="8.00" ori_price="6.50" hb="0.50" jf="0" type="1" now_price="6.50" kdf="0.00" inventory_sum="200" sales_sum="150" collects="0" status="1" qiding_num="1" para_name="规格" paras="" para="件" home="0"/>
              <goods id="12" sp_id="3" code="G012" name="衣家运动外套" img="@/upload/seed-g12.png" type_id="3" class_id="31" brand_id="4" old_price="399.00" ori_price="329.00" hb="30.00" jf="800" type="1" now_price="329.00" kdf="12.00" inventory_sum="10" sales_sum="7" collects="6" status="1" qiding_num="1" para_name="尺码" paras="L,XL" para="件" home="1"/>
              <coupon id="1" name="满100减10" img="@/upload/seed-c1.png" county_id="110105">满100元可用</coupon>
              <coupon id="2" name="满300减30" img="@/upload/seed-c2.png" county_id="110105">满300元可用</coupon>
              <huodong id="1" name="家电节" img="@/upload/seed-h1.png" ad_id="1" county_id="110105">家电满300减30</huodong>
              <huodong id="2" name="零食周" img="@/upload/seed-h2.png" ad_id="2" county_id="110105">零食买二送一</huodong>
              <ad id="1" title="新春特惠" img="@/upload/seed-a1.png" type="1" goods_id="5" county_id="110105" text="全场家电满300减30"/>
              <ad id="2" title="零食节" img="@/upload/seed-a2.png" type="2" goods_id="" county_id="110105" text="好味零食买二送一"/>
              <ad id="3" title="沪上粮油" img="@/upload/seed-a3.png" type="1" goods_id="11" county_id="310104" text="挂面低至6.5元"/>
              <supply id="1" user_id="2" gxtype="1" title="出售自家大米" county_id="110105" time="2026-12-01 10:00:00" tel="13800000002"/>
              <supply id="2" user_id="1" gxtype="2" title="求购二手电饭煲" county_id="110105" time="2026-12-02 11:00:00" tel="13800000001"/>
              <supply id="3" user_id="1" gxtype="1" title="转让儿童自行车" county_id="110105" time="2026-12-03 12:00:00" tel="13800000001"/>
              <supply_item supply_id="1" type="1">新米上市，每斤3元</supply_item>
              <supply_item supply_id="2" type="1">要5升以上的，九成新</supply_item>
              <supply_item supply_id="3" type="1">九成新，100元</supply_item>
              <supply_item supply_id="3" type="2">@/upload/seed-p3.png</supply_item>
              <address id="1" user_id="1" name="张三" tel="13800000001" province_name="北京" city_name="北京市" county_name="朝阳区" county_id="110105" address="朝阳路100号" is_default="1"/>
              <address id="2" user_id="1" name="李四" tel="13900000009" province_name="北京" city_name="北京市" county_name="海淀区" county_id="110108" address="学院路5号" is_default="0"/>
              <order id="1" order_id="D2026120100001" user_id="1" sp_id="1" status="4" total_price="19.80" total_hb="0.00" total_jf="0" total_kdf="0.00" is_bohui="0" overdue="1" ps_type="1" ps_tel="01065000001" time="2026-12-01 09:00:00" addr_id="1" remark=""/>
              <order id="2" order_id="D2026120200002" user_id="1" sp_id="2" status="2" total_price="89.00" total_hb="0.00" total_jf="200" total_kdf="8.00" is_bohui="0" overdue="0" ps_type="1" ps_tel="01065000002" time="2026-12-02 09:00:00" addr_id="1" remark=""/>
              <order id="3" order_id="D2026120300003" user_id="1" sp_id="3" status="3" total_price="119.00" total_hb="0.00" total_jf="0" total_kdf="0.00" is_bohui="0" overdue="0" ps_type="1" ps_tel="01065000003" time="2026-12-03 09:00:00" addr_id="2" remark=""/>
              <order id="4" order_id="D2026120400004" user_id="1" sp_id="1" status="5" total_price="39.50" total_hb="5.00" total_jf="0" total_kdf="0.00" is_bohui="0" overdue="0" ps_type="1" ps_tel="01065000001" time="2026-12-04 09:00:00" addr_id="1" remark=""/>
              <order_goods id="1" order_id="1" goods_id="1" buy_sum="2" para="原味" price="9.90" status="0"/>
              <order_goods id="2" order_id="2" goods_id="6" buy_sum="1" para="白色" price="89.00" status="0"/>
              <order_goods id="3" order_id="3" goods_id="8" buy_sum="1" para="L" price="119.00" status="0"/>
              <order_goods id="4" order_id="4" goods_id="3" buy_sum="1" para="" price="39.50" status="0"/>
              <cart id="1" user_id="1" goods_id="3" buy_sum="1" para="" checked="1"/>
              <collect id="1" user_id="1" goods_id="5" time="2026-12-05 10:00:00"/>
              <collect id="2" user_id="1" goods_id="9" time="2026-12-06 10:00:00"/>
              <shop_collect id="1" user_id="1" sp_id="2" time="2026-12-05 10:00:00"/>
              <zj id="1" user_id="1" goods_id="1" time="2026-12-07 10:00:00"/>
              <zj id="2" user_id="1" goods_id="6" time="2026-12-07 11:00:00"/>
              <zj id="3" user_id="1" goods_id="12" time="2026-12-07 12:00:00"/>
              <share id="1" user_id="1" goods_id="2" time="2026-12-08 10:00:00"/>
              <complain_type id="1" name="不想买了"/>
              <complain_type id="2" name="信息填写错误"/>
              <complain_type id="3" name="卖家缺货"/>
              <complain_type id="4" name="其他原因"/>
              <complain id="1" user_id="1" order_id="3" title="商品有破损" status="1" time="2026-12-08 10:00:00">衬衫袖口开线</complain>
              <complain id="2" user_id="1" order_id="2" title="发货太慢" status="2" time="2026-12-09 10:00:00">三天未发货</complain>
              <msg id="1" user_id="1" type="1" title="订单已发货" status="0" time="2026-12-03 10:00:00">您的订单D2026120300003已发货</msg>
              <msg id="2" user_id="1" type="2" title="系统通知" status="1" time="2026-12-01 08:00:00">欢迎使用万业商城</msg>
              <msg id="3" user_id="2" type="2" title="系统通知" status="0" time="2026-12-01 08:00:00">欢迎使用万业商城</msg>
              <invoice id="1" user_id="1" type="1" name="张三" code=""/>
              <points_goods id="1" name="保温杯" img="@/upload/seed-pg1.png" points="500" inventory_sum="10" text="不锈钢保温杯"/>
              <points_goods id="2" name="购物袋" img="@/upload/seed-pg2.png" points="100" inventory_sum="100" text="环保购物袋"/>
              <points_goods id="3" name="电饭煲" img="@/upload/seed-pg3.png" points="5000" inventory_sum="2" text="美厨电饭煲3L"/>
              <libao id="1" name="新人礼包" img="@/upload/seed-l1.png" price="0.00" hb="10.00" jf="100" status="1">注册即送10元红包和100积分</libao>
              <libao id="2" name="会员礼包" img="@/upload/seed-l2.png" price="99.00" hb="120.00" jf="500" status="1">99元得120元红包</libao>
            </seed>
            """;
}
