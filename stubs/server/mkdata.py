# Writes stubs/server/data/*.json, the backend stand-in's starting data (run: python3 stubs/server/mkdata.py).
# Products are tagged so every path through the gift questionnaire (who -> occasion -> budget) finds one.
import json, os, datetime
D=os.path.join(os.path.dirname(os.path.abspath(__file__)),'data')
B='http://shop.example/img/'
def img(n): return B+n+'.png'
def day(s): return str(int(datetime.datetime.strptime(s+' 12','%Y-%m-%d %H').replace(tzinfo=datetime.timezone(datetime.timedelta(hours=8))).timestamp())) # the app keeps dates as seconds (noon in China, the same day in UTC)
def w(name, obj):
    with open(os.path.join(D,name+'.json'),'w',encoding='utf-8') as f: json.dump(obj,f,ensure_ascii=False,indent=1)
T0=1765000000
users=[
 dict(id="1",mobile="13800000001",username="13800000001",email="",nickname="飞礼小助手",avatar=img("avatar_helper"),province="广东",city="深圳",gender="2",truename="",birthday=day("1995-05-20"),alipay_account="",waistline="",height="",hipline="",footsize="",weight="",bust="",oauth=[],isadmin="1"),
 dict(id="2",mobile="13800000002",username="13800000002",email="",nickname="小雨",avatar=img("avatar_xiaoyu"),province="浙江",city="杭州",gender="2",truename="",birthday=day("1998-03-08"),alipay_account="",waistline="64",height="163",hipline="88",footsize="37",weight="48",bust="84",oauth=[]),
 dict(id="3",mobile="13800000003",username="13800000003",email="",nickname="阿杰",avatar=img("avatar_ajie"),province="北京",city="北京",gender="1",truename="",birthday=day("1993-11-11"),alipay_account="",waistline="",height="178",hipline="",footsize="42",weight="70",bust="",oauth=[]),
]
w('users',users)
cats=[dict(id="1",name="精选"),dict(id="2",name="送女友"),dict(id="3",name="送长辈"),dict(id="4",name="生日"),dict(id="5",name="创意")]
w('categories',cats)
w('banners',[
 dict(id="1",name="七夕心意礼",image=img("banner_qixi"),link_type="1",url="1",clicks=0),
 dict(id="2",name="给爸妈的礼物",image=img("banner_parents"),link_type="2",url="2",clicks=0),
 dict(id="3",name="飞礼玩法",image=img("banner_mystery"),link_type="4",url="http://m.example/index.php?a=playhelp",clicks=0)])
subjects=[dict(id=str(i+1),name=n,img=img("subject_%d"%(i+1)),clicks=0) for i,n in enumerate(["七夕心意","孝心满满","生日惊喜","办公好物","居家小确幸","毕业季"])]
w('subjects',subjects)
channels=[
 dict(id="1",name="礼物研究所",slogan="每天一份好礼灵感",info="专注挑选有心意的礼物，告诉你怎么送、送什么。",isdel="0",status="1",add_time=str(T0-86400*60),logo=img("channel_lab_logo"),img=img("channel_lab"),share_title="礼物研究所",share_content="每天一份好礼灵感"),
 dict(id="2",name="生活美学",slogan="把日子过成诗",info="家居、香氛与生活小物的美学分享。",isdel="0",status="1",add_time=str(T0-86400*50),logo=img("channel_life_logo"),img=img("channel_life"),share_title="生活美学",share_content="把日子过成诗"),
 dict(id="3",name="数码控",slogan="好玩的科技礼物",info="耳机、音箱、智能小物测评。",isdel="0",status="1",add_time=str(T0-86400*40),logo=img("channel_tech_logo"),img=img("channel_tech"),share_title="数码控",share_content="好玩的科技礼物"),
 dict(id="4",name="手作时光",slogan="亲手做的才最珍贵",info="手工、DIY 礼物教程。",isdel="0",status="1",add_time=str(T0-86400*30),logo=img("channel_diy_logo"),img=img("channel_diy"),share_title="手作时光",share_content="亲手做的才最珍贵"),
]
w('channels',channels)
# gift tags tree: who -> occasion -> budget
who=[("1","女朋友"),("2","男朋友"),("3","爸妈")]
occ=[("11","生日"),("12","纪念日"),("13","节日")]
bud=[("21","100元以内"),("22","100-300元"),("23","300元以上")]
oid=[100]
def opt(tid,name,pid,color,children=None):
    oid[0]+=1
    return dict(id=str(oid[0]),name=name,pid=pid,tid=tid,ordid=str(oid[0]),status="1",img=img("tag_"+tid),banner=img("tag_banner_"+tid),color=color,pay_intro="",intro=name,price="",options=children or [])
questions=[]
for t,n in who:
    o=opt(t,n,"0","#F06292")
    for t2,n2 in occ:
        o2=opt(t2,n2,o["id"],"#64B5F6")
        for t3,n3 in bud:
            o2["options"].append(opt(t3,n3,o2["id"],"#81C784"))
        o["options"].append(o2)
    questions.append(o)
gifttags=dict(titles=[dict(name="送给谁",color="#F06292",img=img("title_who"),icon=img("icon_who")),
                      dict(name="什么场合",color="#64B5F6",img=img("title_occasion"),icon=img("icon_occasion")),
                      dict(name="预算多少",color="#81C784",img=img("title_budget"),icon=img("icon_budget"))],questions=questions)
w('gifttags',gifttags)
# products: per budget 4 products covering every who x occasion
names={ "21":[("香氛蜡烛礼盒","天然大豆蜡，三种香型",89),("手写明信片套装","十二张城市风景明信片",39),("保温杯","316不锈钢，长效保温",99),("多肉盆栽","小巧可爱，好养易活",59)],
        "22":[("蓝牙音箱","小身材大声音",199),("真丝眼罩","桑蚕丝，呵护睡眠",159),("按摩颈枕","U型记忆棉，办公出行",229),("定制星空灯","投影出你们的星空",269)],
        "23":[("降噪耳机","主动降噪，沉浸音乐",899),("羊绒围巾","内蒙古山羊绒",599),("足浴按摩器","恒温加热，舒缓疲劳",459),("智能手环","心率睡眠监测",329)]}
products=[]; pid=0
cover=[(["1","2","3"],["11"]),(["1","2","3"],["12"]),(["1","2","3"],["13"]),(["1","2"],["11","12","13"])]
for b,_ in bud:
    for i,(title,intro,price) in enumerate(names[b]):
        pid+=1
        ws,os_=cover[i]
        if b=="23" and i==2: ws=["3"]+[x for x in ws if x!="3"]
        uuid="P%04d"%pid
        attrs=[]
        if i%2==0:
            attrs=[dict(id=str(500+pid),item_id=str(pid),attr_name="颜色",attr_value="白色,灰色,粉色",name_v=["白色","灰色","粉色"])]
        products.append(dict(id=str(pid),uuid=uuid,title=title,intro=intro,info="<p>"+intro+"。精美包装，附赠贺卡。</p>",
            thumb=img("product_%d"%pid),imgs=[img("product_%d"%pid),img("product_%d_b"%pid),img("product_%d_c"%pid)],
            price="%.2f"%price,mprice="%.2f"%(price*1.3),brand="飞礼优选",goods_stock="100",buy_num=str(10*pid),
            likes=pid*3,hits="0",recommend="1" if i==0 else "0",isnew="1" if pid>9 else "0",islimit="0",limits_num="0",site_id="1",
            tags=sorted(set(ws+os_+[b])),attr_list=attrs))
w('products',products)
arts=[]; aid=0
titles=[("七夕送她什么？这十件礼物不会错","1","1","1"),("给爸妈的实用礼物清单","3","2","1"),("生日惊喜怎么安排","4","3","1"),
 ("办公室小确幸：提升幸福感的桌面好物","1","4","2"),("一支香氛蜡烛的仪式感","2","5","2"),("毕业礼物送什么有纪念意义","5","6","1"),
 ("降噪耳机怎么选","1","4","3"),("手工皂入门教程","5","5","4"),("纪念日礼物灵感","2","1","1"),("长辈健康礼：按摩好物","3","2","2"),
 ("十元以内的创意小礼物","5","3","4"),("冬天送温暖：围巾与手套","2","1","2"),
 ("第一次见家长带什么","1","2","1"),("送闺蜜的生日礼物","1","3","2"),("程序员最想收到的礼物","1","4","3"),
 ("情侣纪念日的十种过法","1","1","1"),("搬家礼物怎么送","1","5","2"),("用一本书表达心意","1","6","4")]
for i,(t,cate,spec,ch) in enumerate(titles):
    aid+=1
    p=products[(i*5)%len(products)]
    info=[dict(type="0",content=t,isbold="1"),
          dict(type="0",content="挑礼物最重要的是心意。下面是我们为你精选的好物，每一件都经过编辑亲自试用。",isbold="0"),
          dict(type="1",content=img("article_%d_body"%aid),width="750",height="500"),
          dict(type="0",content="如果拿不定主意，也可以试试让飞礼帮你挑。",isbold="0"),
          dict(type="3",title="让飞礼帮你挑",content="回答三个问题，找到最合适的礼物"),
          dict(type="4",product=p["uuid"])]
    arts.append(dict(id=str(aid),title=t,img=img("article_%d"%aid),cate_id=cate,spec_id=spec,channel_id=ch,recommend="1",
        likes=aid*7,hits=0,add_time=str(T0-3600*6*aid),info=info))
w('articles',arts)
w('article_comments',[dict(id="801",article_id="1",uid="2",info="太实用了，已收藏！",add_time=str(T0-3000)),
    dict(id="802",article_id="1",uid="3",info="香氛蜡烛买了，女朋友很喜欢",add_time=str(T0-2000))])
w('article_likes',[dict(uid="2",article_id="1",add_time=str(T0-1000))])
w('channel_comments',[dict(id="851",channel_id="1",uid="2",pid="",info="求推荐送男朋友的礼物～",add_time=str(T0-5000),read="1"),
    dict(id="852",channel_id="1",uid="3",pid="851",info="降噪耳机，男生都喜欢",add_time=str(T0-4000),read="1")])
w('follows',[dict(uid="2",channel_id="1",add_time=str(T0-9000)),dict(uid="2",channel_id="2",add_time=str(T0-8000))])
w('product_likes',[dict(uid="2",uuid="P0005",add_time=str(T0-7000))])
# districts
dist=[]; did=0
tree={"广东":{"广州市":["天河区","越秀区","海珠区"],"深圳市":["南山区","福田区","宝安区"]},
      "浙江":{"杭州市":["西湖区","上城区","滨江区"],"宁波市":["海曙区","鄞州区"]},
      "北京":{"北京市":["朝阳区","海淀区","东城区"]},"上海":{"上海市":["浦东新区","徐汇区","黄浦区"]}}
for pv,cities in tree.items():
    did+=1; pidd=str(did); dist.append(dict(id=pidd,name=pv,lev="1",upid="0"))
    for ct,ds in cities.items():
        did+=1; cid=str(did); dist.append(dict(id=cid,name=ct,lev="2",upid=pidd))
        for d in ds:
            did+=1; dist.append(dict(id=str(did),name=d,lev="3",upid=cid))
# renumber district ids to avoid clashing with generic ids: use 10000+
for d in dist:
    d["id"]=str(10000+int(d["id"]));
    if d["upid"]!="0": d["upid"]=str(10000+int(d["upid"]))
w('districts',dist)
w('countries',[dict(id="1",country="中国",country_en="China",code="86",head="Z"),dict(id="2",country="中国香港",country_en="Hong Kong",code="852",head="Z"),
  dict(id="3",country="中国台湾",country_en="Taiwan",code="886",head="Z"),dict(id="4",country="美国",country_en="United States",code="1",head="M"),
  dict(id="5",country="日本",country_en="Japan",code="81",head="R"),dict(id="6",country="英国",country_en="United Kingdom",code="44",head="Y"),
  dict(id="7",country="澳大利亚",country_en="Australia",code="61",head="A"),dict(id="8",country="新加坡",country_en="Singapore",code="65",head="X")])
w('addresses',[dict(id="901",uid="2",consignee="小雨",mobile="13800000002",province="浙江",city="杭州市",area="西湖区",address="文三路 100 号",isdefault="1")])
R=dict(receiver_name="小雨",receiver_mobile="13800000002",receiver_province="浙江",receiver_city="杭州市",receiver_area="西湖区",receiver_address="文三路 100 号")
R3=dict(receiver_name="阿杰",receiver_mobile="13800000003",receiver_province="北京",receiver_city="北京市",receiver_area="朝阳区",receiver_address="建国路 88 号")
def order(i,uid,to,item,status,sendme="0",delivery=None,logs=None):
    o=dict(id=str(700+i),uuid="FG%d%03d"%(T0,i),uid=uid,to_uid=to,item_uuid=item,money=[p for p in products if p["uuid"]==item][0]["price"],
        config="1|11|21",item_attr="",type="2",is_sendme=sendme,status=status,remark="生日快乐！",audio="",company_code="",delivery_code="",add_time=str(T0-86400*i))
    o.update((R3 if to=="3" else R) if to else {k:"" for k in R})
    if delivery: o["company_code"]="shunfeng"; o["delivery_code"]=delivery; o["logistics"]=logs
    return o
logs=[dict(time="2025-12-01 09:00",context="卖家已发货"),dict(time="2025-12-02 08:30",context="快件已到达杭州转运中心"),dict(time="2025-12-02 15:10",context="快件派送中")]
w('orders',[order(1,"3","","P0002","2"),order(2,"3","2","P0006","4"),order(3,"3","2","P0005","6",delivery="SF100200300",logs=logs),
    order(4,"2","2","P0009","7","1",delivery="SF100200301",logs=logs+[dict(time="2025-12-03 10:00",context="已签收")]),order(5,"2","","P0001","1"),
    order(6,"2","","P0007","2"),order(7,"2","","P0010","3"),order(8,"2","3","P0011","5"),
    order(9,"2","3","P0012","6",delivery="SF100200302",logs=logs),order(10,"2","3","P0008","9")])
w('messages',[dict(id="951",uid="0",message="欢迎来到飞礼，让每一份心意都被看见。",add_time=str(T0-86400*3)),
    dict(id="952",uid="2",message="你收到了一份来自阿杰的礼物，快去看看吧。",add_time=str(T0-86400))])
w('contacts',[dict(id="961",uid="2",cuid="3",tid="971",mask="杰哥",status="1",last_time=str(T0-600)),
    dict(id="962",uid="3",cuid="2",tid="971",mask="",status="1",last_time=str(T0-600)),
    dict(id="963",uid="2",cuid="1",tid="972",mask="",status="1",last_time=str(T0-86400)),
    dict(id="964",uid="1",cuid="2",tid="972",mask="",status="1",last_time=str(T0-86400))])
w('times',[dict(id="971",img=img("times_971"),members=["2","3"]),dict(id="972",img=img("times_972"),members=["1","2"])])
w('times_msgs',[dict(id="981",tid="971",uid="3",type="1",status="1",content="今天路过西湖，想起我们第一次见面。",imgs=[],weather="晴 18℃",postionstr="杭州·西湖",position="120.15,30.25",create_at=str(T0-7200),edit_at=str(T0-7200)),
    dict(id="982",tid="971",uid="2",type="1",status="1",content="哈哈，那天下着雨。",imgs=[],weather="",postionstr="",position="",create_at=str(T0-3600),edit_at=str(T0-3600)),
    dict(id="983",tid="971",uid="3",type="4",status="1",content="送你一份小礼物",imgs=[],weather="",postionstr="",position="",create_at=str(T0-600),edit_at=str(T0-600),order="FG%d003"%T0),
    dict(id="984",tid="972",uid="1",type="1",status="1",content="你好，我是飞礼小助手，有什么礼物问题都可以问我～",imgs=[],weather="",postionstr="",position="",create_at=str(T0-86400),edit_at=str(T0-86400))])
w('weather',{c:dict(city=c,weather=wx,temperature=t) for c,wx,t in [("杭州","多云","12~19℃"),("深圳","晴","18~25℃"),("北京","晴","-3~6℃"),("上海","小雨","9~14℃"),("广州","阴","17~23℃")]})
w("settings",dict(
  wechat=dict(openid="oFlyGiftStandin0001",nickname="微信小飞",sex=2,province="广东",city="广州",country="中国",headimgurl=img("wx_avatar"),privilege=[],unionid="uFlyGiftStandin0001"),
  version=dict(version="1.1",intro="1.1 版更新：\n1. 神秘礼物更懂你\n2. 时光轴支持多图\n3. 修复已知问题",url="http://shop.example/download/flygift-1.1.apk",mastbe="0"),
  services=dict(hotline="400-000-0000"),
  share=dict(sharetitle="飞礼 - 让心意飞起来",shareintro="挑礼物、送心意，就用飞礼",shareurl="http://m.example/index.php?m=app&a=download",shareimg=img("share_app")),
  agreement=dict(reg="<h3>飞礼用户协议</h3><p>欢迎使用飞礼。注册即表示你同意遵守本协议：请如实填写信息，妥善保管账号，不得发布违法内容。我们依法保护你的个人信息。</p>",
                 about="<h3>关于飞礼</h3><p>飞礼是一款帮你挑选和赠送礼物的应用：回答几个问题，就能找到合适的礼物，再配上一张贺卡送给 TA。</p><p>客服热线：400-000-0000</p>"),
  seller=dict(customer_service="飞礼客服",qqcode="10000",weixin="flygift",site_hotline="400-000-0000"),
  oss=dict(key="standinkey",secret="standin-oss-secret"),
  playhelp="<ol><li>在礼物页回答“送给谁、什么场合、预算多少”。</li><li>挑一件喜欢的礼物，选好规格后下单。</li><li>付款后写一张贺卡，把礼物链接发给 TA。</li><li>TA 填写地址收下礼物，我们负责送到。</li></ol>"))
print("ok", len(products), len(arts))
