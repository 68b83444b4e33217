/* blinky: toggles a LED from a timer interrupt. */

int main(void)
{
	for (;;) {
	}
}
