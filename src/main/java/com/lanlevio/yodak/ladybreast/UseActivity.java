/*
 * Shows a fixed usage-notice screen. It inflates the notice layout and hands this activity to the
 * click listener on the top-left button. It then fills two text views with literal strings. The
 * text lives in code, not in resources, so changing the wording means editing this class.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Bundle;
import android.widget.TextView;

public class UseActivity extends NavigationActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass call must come first: the Activity chain's onCreate has to run, or the
		// framework throws when the activity starts.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use);
		// Any findViewById lookup must follow setContentView; before the layout is set it returns
		// null, and this line would throw NullPointerException.
		findViewById(R.id.top_left_btn_iv).setOnClickListener(new UseHomeClickListener(this));
		// The cast assumes use_note is a TextView in activity_use; any other view type there
		// throws ClassCastException on launch.
		TextView proDescription = (TextView)findViewById(R.id.use_note);
		proDescription.setText(
				"权利声明:\r\n" +
				"\t\t本应用 <<美胸女人帮>> 开发者为星河网络技术有限公司，所提供的软件程序，以及非用户自主产生的视频，图片，文案资料版权皆归属本公司所有，" +
				"任何其他机构及个人不得在未经本公司授权情况下盗用、复制以及反编译本应用内的视频，图片，文案，源代码等资料," +
				"以及对本软件的名称，图片，功能进行模仿并公开发布的抄袭行为;" +
				"\t\t本公司将保留对反编译者，抄袭者追究法律责任的权利. \r\n\r\n" +
				"隐私声明:\r\n"+
				"\t\t美胸女人帮的开发方星河网络有限公司（以下简称星河）非常重视对您的个人隐私保护，有时候我们需要某些信息才能为您提供您请求的服务，本隐私声明解释了这些情况下的数据收集和使用情况。\r\n"+
				"\r\n"+
				"我们收集哪些信息\r\n\r\n"+
				"\t\t通常，您能在未登录的状态下访问美胸女人帮并获取信息。但目前我们提供的一些高级功能，比如记录缓存，实时提醒动态，对女人帮社区中的内容进行操作，记录您的日记，需要使用登录功能。当您使用通过第三方账户登录后并使用相关功能时，我们会将您引导至社交工具的登录界面并会征求您的同意。通常，在您登录第三方账号或申请开通新的功能时，我们可能收集这些信息：第三方账户的账号名，用户名，头像，您自己所填写的地址，签名。\r\n"+
				"\r\n"+
				"关于您的个人信息\r\n"+
				"\r\n"+
				"\t\t星河严格保护您个人信息的安全。我们使用各种安全技术和程序来保护您的个人信息不被未经授权的访问、使用或泄露。\r\n"+
				"\t\t星河会在法律要求或符合星河的相关服务条款、软件许可使用协议约定的情况下透露您的个人信息，或者有充分理由相信必须这样做才能：(a) 满足法律或行政法规的明文规定，或者符合星河网络适用的法律程序；（b）符合星河相关服务条款、软件许可使用协议的约定；(c) 保护星河的权利或财产，以及 (d) 在紧急情况下保护星河员工、星河产品或服务的用户或大众的个人安全。\r\n"+
				"\t\t星河不会未经您的允许将这些信息与第三方共享，本声明已经列出的上述情况除外。\r\n"+
				"\r\n"+
				"Cookie的使用\r\n"+
				"\r\n"+
				"\t\tCookie 能帮助您实现您的体验的个性化，您在登录状态下，我们会自动记录您的视频观看进度，内容，女人帮社区的最新动态，操作记录等缓存；\r\n"+
				"\t\t您可以使用首页右滑页的清除缓存按钮来定期清理您的 Cookie ，您自己清除cookie的操作造成的信息丢失与星河无关。\r\n"+
				"\r\n"+
				"关于免责说明\r\n"+
				"\r\n"+
				"\t\t就下列相关事宜的发生，星河不承担任何法律责任：\r\n"+
				"\t\t* 由于您将您将第三方账户共享给他人使用，或第三方账户被盗，由此导致的任何个人信息的泄露，或其他非因星河原因导致的个人信息的泄露；\r\n"+
				"\t\t* 星河根据法律规定或政府相关政策要求提供您的个人信息；\r\n"+
				"\t\t* 任何第三方根据星河各服务条款及声明中所列明的情况使用您的个人信息，由此所产生的纠纷；\r\n"+
				"\t\t* 任何由于黑客攻击、电脑病毒侵入或政府管制而造成的暂时性服务关闭；\r\n"+
				"\t\t* 因不可抗力导致的任何后果；\r\n"+
				"\t\t* 星河在各服务条款及声明中列明的使用方式或免责情形。\r\n"+
				"\r\n"+
				"内容管理:\r\n"+
				"\t\t为遵守中华人民共和国有关法律法规，更好的传播互联网正能量，净化网络环境，特对本应用内的用户生产内容作如下限制：\r\n"+
				"\t\t一、 禁止用户在图片，说说，回复，私信，个人名称，签名等本应用内任何用户生产内容内发布包含政治，淫秽，人身攻击，泄露个人隐私等违反法律法规的内容，所有图片须经后台审核才会显示，一发现即删除封号；\r\n"+
				"\t\t二、多次未经允许发布广告、招聘相关内容，视情况予以删帖以及封号\r\n\r\n"+
				"广告联系：\r\n"+
				"\t\t如相关商家需要图片 推广链接，以及相关广告位的合作，请联系mobile@studio.example；\r\n"+
				"\t\t合作方必须为医疗整形美容行业相关并有正规经营资质的相关的机构单位。"
				);
		// The two leading line breaks put blank lines above the signature name inside its own
		// view.
		TextView corporation=(TextView)findViewById(R.id.corporation);
		corporation.setText(
				"\r\n\r\n"+
				"星河网络技术有限公司"
				);
	}
}
